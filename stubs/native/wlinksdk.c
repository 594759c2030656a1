/*
 * Stand-in for the native gateway SDK "WlinkSdk" (libWlinkSdk.so) that com.garrato.bridge loads
 * through JNA (WlinkBridegeLibrary). It plays the cloud and the LAN gateways in memory: accounts,
 * SMS codes, houses bound to gateways with their scenes, device service attributes and scheduled
 * tasks. Only the functions that the bridge's managers call are exported. Every request answers
 * at once through the callback it was handed, with MessagePack shaped like the Java beans
 * (field names are the keys). An SMS code "sent" to a phone is written to the SDK log
 * (<log path>/wlinksdk.log, the path given to WlinkSdkInitNew).
 * Built by the Maven build with gcc (pom execution native-wlinksdk).
 */
#define _GNU_SOURCE
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

enum { OK = 0, DEV_ID_EMPTY = -20001, PARAM_INVALID = -20002, NO_LOGIN = -20005 };
#define MAX 32
#define CPY(dst, src) snprintf(dst, sizeof(dst), "%s", (src) ? (src) : "")

typedef const unsigned char *mp;
typedef void (*common_cb)(int);
typedef void (*data_cb)(int, const void *, int);
typedef void (*svc_cb)(const char *, const void *, int);
typedef void (*str1_cb)(const char *);
typedef void (*str2_cb)(const char *, const char *);
typedef void (*str3_cb)(const char *, const char *, const char *);
typedef void (*user_all_cb)(const char *, const char *, const char *, int, const char *);
typedef void (*msg_cb)(const void *, int);
typedef void (*msg_new_cb)(int, const void *, int);
typedef void (*task_cb)(int, const char *);
typedef void (*task_query_cb)(int, const char *, const char *, int, const void *, int, const void *, int);

static pthread_mutex_t mu = PTHREAD_RECURSIVE_MUTEX_INITIALIZER_NP;
#define LOCK pthread_mutex_lock(&mu)
#define UNLOCK pthread_mutex_unlock(&mu)

/* ---- MessagePack: a growing writer and a reader over the beans' maps and lists ---- */
typedef struct { unsigned char *b; int n, cap; } buf_t;

static void put(buf_t *w, const void *p, int n) {
    if (w->n + n > w->cap) { w->cap = (w->n + n) * 2 + 64; w->b = realloc(w->b, w->cap); }
    memcpy(w->b + w->n, p, n); w->n += n;
}
static void put1(buf_t *w, int c) { unsigned char x = c; put(w, &x, 1); }
static void put_be(buf_t *w, unsigned v, int n) { while (n--) put1(w, v >> (8 * n)); }
static void w_head(buf_t *w, unsigned n, int fix, int c16) {
    if (n < 16) put1(w, fix | n); else { put1(w, c16); put_be(w, n, 2); }
}
static void w_map(buf_t *w, unsigned n) { w_head(w, n, 0x80, 0xde); }
static void w_arr(buf_t *w, unsigned n) { w_head(w, n, 0x90, 0xdc); }
static void w_nil(buf_t *w) { put1(w, 0xc0); }
static void w_int(buf_t *w, int v) {
    if (v >= -32 && v < 128) put1(w, v); else { put1(w, 0xd2); put_be(w, v, 4); }
}
static void w_str(buf_t *w, const char *s) {
    int n = strlen(s);
    if (n < 32) put1(w, 0xa0 | n); else if (n < 256) { put1(w, 0xd9); put1(w, n); } else { put1(w, 0xda); put_be(w, n, 2); }
    put(w, s, n);
}
static void w_key_str(buf_t *w, const char *k, const char *v) { w_str(w, k); w_str(w, v); }
static void w_key_int(buf_t *w, const char *k, int v) { w_str(w, k); w_int(w, v); }

static unsigned be(mp p, int n) { unsigned v = 0; while (n--) v = v << 8 | *p++; return v; }

/* Number of elements (pairs for a map) of the list or map at *p; *p moves to its first item. */
static unsigned mp_count(mp *p) {
    unsigned c = *(*p)++, n = 0;
    if ((c & 0xe0) == 0x80) return c & 15;
    if (c == 0xdc || c == 0xde) { n = be(*p, 2); *p += 2; }
    if (c == 0xdd || c == 0xdf) { n = be(*p, 4); *p += 4; }
    return n;
}
static mp mp_skip(mp p) {
    unsigned c = *p;
    if (c <= 0x7f || c >= 0xe0 || c == 0xc0 || c == 0xc2 || c == 0xc3) return p + 1;
    if (c >= 0xa0 && c <= 0xbf) return p + 1 + (c & 31);
    if ((c & 0xe0) == 0x80 || (c >= 0xdc && c <= 0xdf)) {
        unsigned n = mp_count(&p) * ((c & 0xf0) == 0x80 || c == 0xde || c == 0xdf ? 2 : 1);
        while (n--) p = mp_skip(p);
        return p;
    }
    p++;
    switch (c) {
        case 0xcc: case 0xd0: return p + 1;
        case 0xcd: case 0xd1: return p + 2;
        case 0xca: case 0xce: case 0xd2: return p + 4;
        case 0xcb: case 0xcf: case 0xd3: return p + 8;
        case 0xc4: case 0xd9: return p + 1 + p[0];
        case 0xc5: case 0xda: return p + 2 + be(p, 2);
        case 0xc6: case 0xdb: return p + 4 + be(p, 4);
    }
    return p;
}
/* The value under key in the map at m, or NULL. */
static mp mp_get(mp m, const char *key) {
    unsigned n = mp_count(&m), kl = strlen(key);
    while (n--) {
        unsigned c = *m;
        if (c >= 0xa0 && c <= 0xbf && (c & 31) == kl && !memcmp(m + 1, key, kl)) return m + 1 + kl;
        if (c == 0xd9 && m[1] == kl && !memcmp(m + 2, key, kl)) return m + 2 + kl;
        m = mp_skip(mp_skip(m));
    }
    return NULL;
}
static void mp_getstr(mp m, const char *key, char *out, int cap) {
    mp v = mp_get(m, key);
    unsigned n = 0, c = v ? *v : 0xc0;
    out[0] = 0;
    if (c >= 0xa0 && c <= 0xbf) { n = c & 31; v += 1; }
    else if (c == 0xd9) { n = v[1]; v += 2; }
    else if (c == 0xda) { n = be(v + 1, 2); v += 3; }
    else return;
    if (n >= (unsigned) cap) n = cap - 1;
    memcpy(out, v, n); out[n] = 0;
}
static int mp_getint(mp m, const char *key) {
    mp v = mp_get(m, key);
    if (!v) return 0;
    if (*v <= 0x7f) return *v;
    if (*v >= 0xe0) return (signed char) *v;
    switch (*v) {
        case 0xcc: return v[1];
        case 0xcd: return be(v + 1, 2);
        case 0xce: case 0xd2: return (int) be(v + 1, 4);
        case 0xd0: return (signed char) v[1];
        case 0xd1: return (short) be(v + 1, 2);
    }
    return 0;
}

/* ---- state ---- */
typedef struct { char account[64], email[64], phone[32], password[64], userId[16], nickName[64], avatar[256]; } acct_t;
typedef struct {
    char id[16], name[64], mac[32], version[32];
    int alive, lan, owner, members[MAX], nMembers, nScenes;
    char scenes[8][32];
} house_t;
typedef struct { char dev[64], svc[64], attr[64]; int ep, fromApp, vlen; unsigned char val[256]; } attr_t;
typedef struct { char id[16], name[64]; int type, enable, alive, tlen, alen; unsigned char *trig, *act; } task_t;

static char appId[64], partnerId[64], logPath[512];
static acct_t accts[MAX];
static int nAccts, cur = -1;
static struct { char phone[32], code[8]; } sms[MAX];
static int nSms;
static house_t houses[MAX];
static int nHouses, active = -1;
static attr_t attrs[4 * MAX];
static int nAttrs;
static task_t tasks[MAX];
static int nTasks;

static str1_cb pushLoginCb;
static str3_cb houseDelCb, newJoinToAdminCb, inviteUserCb;
static str2_cb removeFromHouseCb, joinSuccessCb;
static user_all_cb newUserToAllCb;
static msg_cb messageCb;
static msg_new_cb messageNewCb;
static svc_cb attrReportCb, cmdRequestCb;

static void wlog(const char *fmt, ...) {
    char path[600];
    FILE *f;
    va_list a;
    if (!logPath[0]) return;
    snprintf(path, sizeof(path), "%s/wlinksdk.log", logPath);
    if (!(f = fopen(path, "a"))) return;
    va_start(a, fmt); vfprintf(f, fmt, a); va_end(a);
    fputc('\n', f); fclose(f);
}

static acct_t *find_acct(const char *name) {
    for (int i = 0; i < nAccts; i++)
        if (name && name[0] && (!strcmp(accts[i].account, name) || !strcmp(accts[i].email, name) || !strcmp(accts[i].phone, name)))
            return &accts[i];
    return NULL;
}
static house_t *find_house(const char *idOrMac) {
    for (int i = 0; i < nHouses; i++)
        if (houses[i].alive && idOrMac && (!strcmp(houses[i].id, idOrMac) || !strcmp(houses[i].mac, idOrMac))) return &houses[i];
    return NULL;
}
static int is_member(house_t *h, int a) {
    for (int i = 0; i < h->nMembers; i++) if (h->members[i] == a) return 1;
    return 0;
}
static const char *sms_code(const char *phone) {
    for (int i = nSms - 1; i >= 0; i--) if (!strcmp(sms[i].phone, phone)) return sms[i].code;
    return NULL;
}

/* ---- SDK init ---- */
void WlinkSdkInitNew(const char *app, const char *kp, const char *path) {
    LOCK; CPY(appId, app); CPY(partnerId, kp); CPY(logPath, path); srand(time(NULL));
    wlog("init appId=%s partnerId=%s", appId, partnerId); UNLOCK;
}
void ConfigAppId(const char *app) { LOCK; CPY(appId, app); wlog("config appId=%s", appId); UNLOCK; }

/* ---- accounts (the cloud) ---- */
static int new_account(const char *email, const char *phone, const char *password) {
    acct_t *a;
    if (!password || !password[0] || find_acct(email) || find_acct(phone) || nAccts == MAX) return PARAM_INVALID;
    a = &accts[nAccts];
    memset(a, 0, sizeof(*a));
    CPY(a->email, email); CPY(a->phone, phone); CPY(a->password, password);
    CPY(a->account, email[0] ? email : phone); CPY(a->nickName, email[0] ? email : phone);
    snprintf(a->userId, sizeof(a->userId), "u%d", ++nAccts);
    wlog("account %s created", a->account);
    return OK;
}
void CreateAccountByEmail(const unsigned char *buf, int len, common_cb cb) {
    char email[64], password[64];
    int rc;
    LOCK; mp_getstr(buf, "email", email, sizeof(email)); mp_getstr(buf, "password", password, sizeof(password));
    rc = email[0] ? new_account(email, "", password) : PARAM_INVALID; UNLOCK;
    cb(rc);
}
void CreateAccountByPhone(const unsigned char *buf, int len, common_cb cb) {
    char phone[32], code[16], password[64];
    const char *sent;
    int rc = PARAM_INVALID;
    LOCK; mp_getstr(buf, "phone", phone, sizeof(phone)); mp_getstr(buf, "smsAuthCode", code, sizeof(code));
    mp_getstr(buf, "password", password, sizeof(password));
    if ((sent = sms_code(phone)) && !strcmp(sent, code)) rc = new_account("", phone, password);
    UNLOCK; cb(rc);
}
void SendSms(const char *phone, common_cb cb) {
    int rc = PARAM_INVALID;
    LOCK;
    if (phone && phone[0] && nSms < MAX) {
        CPY(sms[nSms].phone, phone); snprintf(sms[nSms].code, sizeof(sms[nSms].code), "%06d", rand() % 1000000);
        wlog("sms to %s: code %s", phone, sms[nSms].code); nSms++; rc = OK;
    }
    UNLOCK; cb(rc);
}
void LoginAccount(const char *account, const char *passwd, common_cb cb) {
    acct_t *a;
    char info[256] = "";
    LOCK; a = find_acct(account);
    if (a && passwd && !strcmp(a->password, passwd)) {
        cur = a - accts;
        snprintf(info, sizeof(info), "{\"userId\":\"%s\",\"account\":\"%s\",\"nickName\":\"%s\"}", a->userId, a->account, a->nickName);
    }
    UNLOCK;
    cb(info[0] ? OK : PARAM_INVALID);
    if (info[0] && pushLoginCb) pushLoginCb(info);
}
/* Runs fn on the logged-in account; NO_LOGIN without one. */
static void with_login(int (*fn)(acct_t *, const char *, const char *), const char *x, const char *y, common_cb cb) {
    int rc;
    LOCK; rc = cur < 0 ? NO_LOGIN : fn(&accts[cur], x, y); UNLOCK;
    cb(rc);
}
static int set_nick(acct_t *a, const char *v, const char *unused) { CPY(a->nickName, v); return OK; }
static int set_avatar(acct_t *a, const char *v, const char *unused) { CPY(a->avatar, v); return OK; }
static int set_passwd(acct_t *a, const char *newPw, const char *oldPw) {
    if (!oldPw || strcmp(a->password, oldPw) || !newPw || !newPw[0]) return PARAM_INVALID;
    CPY(a->password, newPw); return OK;
}
void UpdateAccountNickName(const char *nick, common_cb cb) { with_login(set_nick, nick, NULL, cb); }
void UpdateAccountAvatar(const char *avatar, common_cb cb) { with_login(set_avatar, avatar, NULL, cb); }
void ModifyAccountPasswd(const char *newPw, const char *oldPw, common_cb cb) { with_login(set_passwd, newPw, oldPw, cb); }
void RetrievePasswdBySms(const char *newPw, const char *phone, const char *code, common_cb cb) {
    acct_t *a;
    const char *sent;
    int rc = PARAM_INVALID;
    LOCK; a = find_acct(phone);
    if (a && newPw && newPw[0] && (sent = sms_code(phone)) && code && !strcmp(sent, code)) { CPY(a->password, newPw); rc = OK; }
    UNLOCK; cb(rc);
}
void RetrievePasswdByEmail(const char *newPw, const char *email, common_cb cb) {
    acct_t *a;
    int rc = PARAM_INVALID;
    LOCK; a = find_acct(email);
    if (a && a->email[0] && newPw && newPw[0]) { CPY(a->password, newPw); wlog("password of %s reset by mail", email); rc = OK; }
    UNLOCK; cb(rc);
}
void QueryAccountInfo(data_cb cb) {
    buf_t w = {0};
    int rc = NO_LOGIN;
    LOCK;
    if (cur < 0) w_nil(&w);
    else {
        acct_t *a = &accts[cur];
        w_map(&w, 5); w_key_str(&w, "userId", a->userId); w_key_str(&w, "nickName", a->nickName);
        w_key_str(&w, "avatar", a->avatar); w_key_str(&w, "email", a->email); w_key_str(&w, "phone", a->phone);
        rc = OK;
    }
    UNLOCK; cb(rc, w.b, w.n); free(w.b);
}
void LogoutGateway(const char *userId, common_cb cb) {
    int rc;
    LOCK; rc = cur < 0 ? NO_LOGIN : userId && !strcmp(accts[cur].userId, userId) ? OK : PARAM_INVALID;
    if (rc == OK) cur = -1;
    UNLOCK; cb(rc);
}

/* ---- device service attributes ---- */
static attr_t *find_attr(const char *dev, const char *svc, const char *attr, int ep) {
    for (int i = 0; i < nAttrs; i++)
        if (!strcmp(attrs[i].dev, dev) && !strcmp(attrs[i].svc, svc) && !strcmp(attrs[i].attr, attr) && attrs[i].ep == ep) return &attrs[i];
    return NULL;
}
static void w_value(buf_t *w, mp v) { if (v) put(w, v, mp_skip(v) - v); else w_nil(w); }

/* Stores one attribute value (MessagePack at v) and reports it to the registered report callback. */
static void set_attr(const char *dev, const char *svc, const char *attr, int ep, mp v, int fromApp) {
    static const unsigned char nil = 0xc0;
    attr_t *a = find_attr(dev, svc, attr, ep);
    buf_t w = {0};
    int n;
    if (!v) v = &nil;
    n = mp_skip(v) - v;
    if (!a && nAttrs < 4 * MAX) { a = &attrs[nAttrs++]; memset(a, 0, sizeof(*a)); CPY(a->dev, dev); CPY(a->svc, svc); CPY(a->attr, attr); a->ep = ep; }
    if (!a || n > (int) sizeof(a->val)) return;
    memcpy(a->val, v, n); a->vlen = n; a->fromApp |= fromApp;
    if (!attrReportCb) return;
    w_arr(&w, 1); w_map(&w, 4); w_key_str(&w, "svcId", svc); w_key_str(&w, "attrId", attr);
    w_str(&w, "attrValue"); w_value(&w, a->val); w_key_int(&w, "endpoint", ep);
    attrReportCb(dev, w.b, w.n); free(w.b);
}
static int is_app_dev(const char *dev) {
    for (int i = 0; i < nAttrs; i++) if (attrs[i].fromApp && !strcmp(attrs[i].dev, dev)) return 1;
    return 0;
}

typedef void (*item_fn)(const char *dev, mp req, buf_t *out);

/* One request (map) or a list of them: each handled by fn into the answer, then one reply. */
static void svc_request(const char *dev, const unsigned char *buf, int len, int list, item_fn fn, svc_cb cb) {
    buf_t w = {0};
    mp p = buf;
    unsigned n = 1;
    LOCK;
    if (list) { n = mp_count(&p); w_arr(&w, n); }
    while (n--) { fn(dev ? dev : "", p, &w); p = mp_skip(p); }
    UNLOCK;
    cb(dev ? dev : "", w.b, w.n); free(w.b);
}
static int status(const char *dev) { return dev[0] ? OK : DEV_ID_EMPTY; }
static void read_item(const char *dev, mp req, buf_t *w) {
    char svc[64], attr[64];
    int ep = mp_getint(req, "endpoint");
    attr_t *a;
    mp_getstr(req, "svcId", svc, sizeof(svc)); mp_getstr(req, "attrId", attr, sizeof(attr));
    a = find_attr(dev, svc, attr, ep);
    w_map(w, 5); w_key_str(w, "svcId", svc); w_key_str(w, "attrId", attr);
    w_str(w, "attrValue"); w_value(w, a ? a->val : NULL); w_key_int(w, "endpoint", ep);
    w_key_int(w, "status", !dev[0] ? DEV_ID_EMPTY : a ? OK : PARAM_INVALID);
}
static void write_item(const char *dev, mp req, buf_t *w) {
    char svc[64], attr[64];
    int ep = mp_getint(req, "endpoint");
    mp_getstr(req, "svcId", svc, sizeof(svc)); mp_getstr(req, "attrId", attr, sizeof(attr));
    if (dev[0]) set_attr(dev, svc, attr, ep, mp_get(req, "attrValue"), 0);
    w_map(w, 4); w_key_str(w, "svcId", svc); w_key_str(w, "attrId", attr);
    w_key_int(w, "endpoint", ep); w_key_int(w, "status", status(dev));
}
/* A device carries out a command by taking its value as the attribute named by the command. */
static void cmd_item(const char *dev, mp req, buf_t *w) {
    char svc[64], cmd[64];
    int ep = mp_getint(req, "endpoint");
    mp v = mp_get(req, "cmdValue");
    mp_getstr(req, "svcId", svc, sizeof(svc)); mp_getstr(req, "cmdId", cmd, sizeof(cmd));
    if (dev[0] && is_app_dev(dev) && cmdRequestCb) {
        buf_t r = {0};
        w_arr(&r, 1); put(&r, req, mp_skip(req) - req);
        cmdRequestCb(dev, r.b, r.n); free(r.b);
    }
    if (dev[0]) set_attr(dev, svc, cmd, ep, v, 0);
    w_map(w, 5); w_key_str(w, "svcId", svc); w_key_str(w, "cmdId", cmd); w_key_int(w, "endpoint", ep);
    w_str(w, "content"); w_value(w, v); w_key_int(w, "status", status(dev));
}
void SvcReadAttribute(const char *dev, const unsigned char *b, int n, svc_cb cb) { svc_request(dev, b, n, 0, read_item, cb); }
void SvcReadMultipleAttribute(const char *dev, const unsigned char *b, int n, svc_cb cb) { svc_request(dev, b, n, 1, read_item, cb); }
void SvcWriteAttrrite(const char *dev, const unsigned char *b, int n, svc_cb cb) { svc_request(dev, b, n, 0, write_item, cb); }
void SvcWriteMultipleAttrrite(const char *dev, const unsigned char *b, int n, svc_cb cb) { svc_request(dev, b, n, 1, write_item, cb); }
void SvcCmdRequest(const char *dev, const unsigned char *b, int n, svc_cb cb) { svc_request(dev, b, n, 0, cmd_item, cb); }
void SvcMultipleCmdRequest(const char *dev, const unsigned char *b, int n, svc_cb cb) { svc_request(dev, b, n, 1, cmd_item, cb); }

/* The app reports attributes of a device it stands for; commands to that device come back to it. */
int SvcAttrReport(const char *dev, const unsigned char *buf, int len) {
    mp p = buf;
    unsigned n;
    char svc[64], attr[64];
    if (!dev || !dev[0]) return DEV_ID_EMPTY;
    LOCK; n = mp_count(&p);
    while (n--) {
        mp_getstr(p, "svcId", svc, sizeof(svc)); mp_getstr(p, "attrId", attr, sizeof(attr));
        set_attr(dev, svc, attr, mp_getint(p, "endpoint"), mp_get(p, "attrValue"), 1);
        p = mp_skip(p);
    }
    UNLOCK; return OK;
}
int RegisterSvcAttrReportCb(svc_cb cb) { attrReportCb = cb; return OK; }
int RegisterSvcCmdRequestCb(svc_cb cb) { cmdRequestCb = cb; return OK; }

/* ---- LAN gateways, houses and scenes ---- */
static house_t *bind_gateway(acct_t *a, const char *mac, const char *version) {
    house_t *h = find_house(mac);
    int ai = a - accts;
    if (!h) {
        if (nHouses == MAX) return NULL;
        h = &houses[nHouses];
        memset(h, 0, sizeof(*h));
        snprintf(h->id, sizeof(h->id), "h%d", ++nHouses);
        snprintf(h->name, sizeof(h->name), "Home %s", mac);
        CPY(h->mac, mac); h->alive = 1; h->owner = ai;
        /* the scenes a new gateway comes with */
        strcpy(h->scenes[0], "home"); strcpy(h->scenes[1], "away"); h->nScenes = 2;
    }
    CPY(h->version, version); h->lan = 1;
    if (!is_member(h, ai)) {
        h->members[h->nMembers++] = ai;
        if (joinSuccessCb) joinSuccessCb(h->name, a->nickName);
        if (h->nMembers > 1 && newJoinToAdminCb) newJoinToAdminCb(h->name, h->id, a->userId);
        if (h->nMembers > 1 && newUserToAllCb) newUserToAllCb(h->id, h->name, a->userId, 1, a->nickName);
    }
    if (active < 0) active = h - houses;
    return h;
}
void LoginAndBindGatewayLan(const char *account, const char *password, const char *mac, const char *version, common_cb cb) {
    acct_t *a;
    int rc = DEV_ID_EMPTY;
    LOCK;
    if (mac && mac[0]) {
        a = find_acct(account);
        rc = a && password && !strcmp(a->password, password) && bind_gateway(a, mac, version) ? OK : PARAM_INVALID;
    }
    UNLOCK; cb(rc);
}
void LogoutGatewayLan(const char *gatewayId, common_cb cb) {
    house_t *h;
    int rc;
    LOCK; h = find_house(gatewayId);
    rc = h && h->lan ? OK : PARAM_INVALID;
    if (h) h->lan = 0;
    UNLOCK; cb(rc);
}
void CombineMasterAndSubGateway(const char *masterName, const char *masterMac, const char *subName, const char *subMac,
                                const char *account, const char *password, const char *version, common_cb cb) {
    acct_t *a;
    house_t *m, *s;
    int rc = PARAM_INVALID;
    LOCK; a = find_acct(account); m = find_house(masterMac); s = find_house(subMac);
    if (a && password && !strcmp(a->password, password) && m && s && m != s && is_member(m, a - accts)) {
        for (int i = 0; i < s->nScenes && m->nScenes < 8; i++) {
            int dup = 0;
            for (int j = 0; j < m->nScenes; j++) dup |= !strcmp(m->scenes[j], s->scenes[i]);
            if (!dup) strcpy(m->scenes[m->nScenes++], s->scenes[i]);
        }
        for (int i = 0; i < s->nMembers; i++) if (!is_member(m, s->members[i]) && m->nMembers < MAX) m->members[m->nMembers++] = s->members[i];
        s->alive = 0;
        if (active == s - houses) active = m - houses;
        if (houseDelCb) houseDelCb(s->id, accts[s->owner].nickName, s->name);
        rc = OK;
    }
    UNLOCK; cb(rc);
}
void DeleteDevice(const char *devId, common_cb cb) {
    int rc = PARAM_INVALID, k = 0;
    LOCK;
    if (!devId || !devId[0]) rc = DEV_ID_EMPTY;
    else {
        for (int i = 0; i < nAttrs; i++) if (strcmp(attrs[i].dev, devId)) attrs[k++] = attrs[i]; else rc = OK;
        nAttrs = k;
    }
    UNLOCK; cb(rc);
}
void ToggleActiveHouse(const char *houseId, common_cb cb) {
    house_t *h;
    int rc = NO_LOGIN;
    LOCK;
    if (cur >= 0) {
        h = find_house(houseId);
        rc = h && is_member(h, cur) ? OK : PARAM_INVALID;
        if (rc == OK) active = h - houses;
    }
    UNLOCK; cb(rc);
}
void QueryV6SceneList(data_cb cb) {
    buf_t w = {0};
    int n = 0;
    LOCK;
    for (int i = 0; i < nHouses; i++) n += houses[i].alive && houses[i].lan;
    w_arr(&w, n);
    for (int i = 0; i < nHouses; i++) {
        house_t *h = &houses[i];
        if (!h->alive || !h->lan) continue;
        w_map(&w, 3); w_key_str(&w, "houseId", h->id); w_key_str(&w, "envId", h->mac);
        w_str(&w, "sceneList"); w_arr(&w, h->nScenes);
        for (int j = 0; j < h->nScenes; j++) w_str(&w, h->scenes[j]);
    }
    UNLOCK; cb(n ? OK : NO_LOGIN, w.b, w.n); free(w.b);
}
/* Runs a scene of the active house (else of any LAN gateway): the gateway takes it as its
 * "scene"/"current" attribute and sends a message notice [houseId, scene]. */
static int run_scene(const char *name, int lanOnly) {
    house_t *found = NULL;
    buf_t w = {0}, v = {0};
    for (int i = -1; i < nHouses && !found; i++) {
        house_t *h = i < 0 ? (active >= 0 ? &houses[active] : NULL) : &houses[i];
        if (!h || !h->alive || (lanOnly && !h->lan)) continue;
        for (int j = 0; j < h->nScenes; j++) if (name && !strcmp(h->scenes[j], name)) found = h;
    }
    if (!found) return PARAM_INVALID;
    w_str(&v, name);
    set_attr(found->mac, "scene", "current", 0, v.b, 0);
    w_arr(&w, 2); w_str(&w, found->id); w_str(&w, name);
    if (messageCb) messageCb(w.b, w.n);
    if (messageNewCb) messageNewCb(1, w.b, w.n);
    free(w.b); free(v.b);
    return OK;
}
void ExecuteV6Scene(const char *name, common_cb cb) { int rc; LOCK; rc = run_scene(name, 1); UNLOCK; cb(rc); }
void ActivateScene(const char *sceneId, common_cb cb) {
    int rc;
    LOCK; rc = cur < 0 ? NO_LOGIN : run_scene(sceneId, 0); UNLOCK;
    cb(rc);
}

int RegisterPushLoginCrowdyCb(str1_cb cb) { pushLoginCb = cb; return OK; }
int RegisterNoticeHouseDelCb(str3_cb cb) { houseDelCb = cb; return OK; }
int RegisterNoticeRemoveFromHouseCb(str2_cb cb) { removeFromHouseCb = cb; return OK; }
int RegisterNoticeNewJoinToAdminCb(str3_cb cb) { newJoinToAdminCb = cb; return OK; }
int RegisterNoticeJoinSuccessCb(str2_cb cb) { joinSuccessCb = cb; return OK; }
int RegisterNoticeInviteUserCb(str3_cb cb) { inviteUserCb = cb; return OK; }
int RegisterNoticeNewUserToAllCb(user_all_cb cb) { newUserToAllCb = cb; return OK; }
int RegisterNoticeMessageCb(msg_cb cb) { messageCb = cb; return OK; }
int RegisterNoticeMessageNewCb(msg_new_cb cb) { messageNewCb = cb; return OK; }

/* ---- scheduled tasks (kept by the gateway; triggers and actuators as the app encoded them) ---- */
static task_t *find_task(const char *id) {
    for (int i = 0; i < nTasks; i++) if (tasks[i].alive && id && !strcmp(tasks[i].id, id)) return &tasks[i];
    return NULL;
}
static void set_lists(task_t *t, const unsigned char *trig, int tlen, const unsigned char *act, int alen) {
    free(t->trig); free(t->act);
    t->trig = malloc(tlen + 1); memcpy(t->trig, trig, tlen); t->tlen = tlen;
    t->act = malloc(alen + 1); memcpy(t->act, act, alen); t->alen = alen;
}
void ScheCreateTask(int type, const unsigned char *trig, int tlen, const unsigned char *act, int alen, task_cb cb) {
    task_t *t = NULL;
    LOCK;
    if (nTasks < MAX) {
        t = &tasks[nTasks];
        memset(t, 0, sizeof(*t));
        snprintf(t->id, sizeof(t->id), "task%d", ++nTasks);
        t->type = type; t->enable = 1; t->alive = 1;
        set_lists(t, trig, tlen, act, alen);
    }
    UNLOCK; cb(t ? OK : PARAM_INVALID, t ? t->id : "");
}
void ScheUpdateTask(const char *id, const char *name, int enable, const unsigned char *trig, int tlen,
                    const unsigned char *act, int alen, task_cb cb) {
    task_t *t;
    LOCK; t = find_task(id);
    if (t) { CPY(t->name, name); t->enable = enable; set_lists(t, trig, tlen, act, alen); }
    UNLOCK; cb(t ? OK : PARAM_INVALID, id ? id : "");
}
void ScheDeleteTask(const char *id, task_cb cb) {
    task_t *t;
    LOCK; t = find_task(id);
    if (t) t->alive = 0;
    UNLOCK; cb(t ? OK : PARAM_INVALID, id ? id : "");
}
void ScheQueryTask(const char *id, task_query_cb cb) {
    static const unsigned char none[1] = {0x90};
    task_t *t;
    LOCK; t = find_task(id); UNLOCK;
    if (t) cb(OK, t->id, t->name, t->enable, t->trig, t->tlen, t->act, t->alen);
    else cb(PARAM_INVALID, id ? id : "", "", 0, none, 1, none, 1);
}
