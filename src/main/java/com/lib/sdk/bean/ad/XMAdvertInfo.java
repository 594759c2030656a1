/*
 * Models an advert response: an envelope with a status code, a message, a display time and a data
 * object, where the data object describes one advert and lists its image resources. Values come in
 * only through setters, as JSON binding would set them, and go out through getters; no method
 * checks or converts them. Both nested classes are static, so each level can be created without an
 * enclosing instance.
 */
package com.lib.sdk.bean.ad;

import java.util.List;

public class XMAdvertInfo {

    /**
     * Sits on the envelope, not inside data, so it can be read even when data is null.
     */
    private long adDisplayTime;
    private int code;
    /**
     * Null when the source has no data object, so callers must check it before reading advert
     * fields.
     */
    private DataBean data;
    private String msg;

    public long getAdDisplayTime() {
        return adDisplayTime;
    }

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setAdDisplayTime(long adDisplayTime) {
        this.adDisplayTime = adDisplayTime;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {
        /**
         * adTargetUrl:点击广告图后的跳转网址
         * adUse:广告用途
         * advertType: 类型
         * id:广告id
         * modifyTime ：修改时间
         * timeLong; :广告停留时间
         * uuid：唯一ID
         */

        private String adTargetUrl;
        private String adUse;
        /**
         * Version code and name are both strings, so any numeric comparison needs parsing first.
         */
        private String adVersionCode;
        private String adVersionName;
        private String advertDesc;
        /**
         * One entry per image resource; the getter hands back this same list, and it stays null
         * when not set.
         */
        private List<AdvertResourcePosBean> advertResourcePos;
        /**
         * Being a boolean, its getter uses the is-prefix form isAdvertShow that bean binders look
         * for.
         */
        private boolean advertShow;
        private String advertType;
        private String appkey;
        private int id;
        /**
         * Held as a long, unlike the int time fields that follow it.
         */
        private long modifyTime;
        private int timeInterval;
        private int timeLong;
        private String uuid;

        public String getAdTargetUrl() {
            return adTargetUrl;
        }

        public String getAdUse() {
            return adUse;
        }

        public String getAdVersionCode() {
            return adVersionCode;
        }

        public String getAdVersionName() {
            return adVersionName;
        }

        public String getAdvertDesc() {
            return advertDesc;
        }

        public List<AdvertResourcePosBean> getAdvertResourcePos() {
            return advertResourcePos;
        }

        public String getAdvertType() {
            return advertType;
        }

        public String getAppkey() {
            return appkey;
        }

        public int getId() {
            return id;
        }

        public long getModifyTime() {
            return modifyTime;
        }

        public int getTimeInterval() {
            return timeInterval;
        }

        public int getTimeLong() {
            return timeLong;
        }

        public String getUuid() {
            return uuid;
        }

        public boolean isAdvertShow() {
            return advertShow;
        }

        public void setAdTargetUrl(String adTargetUrl) {
            this.adTargetUrl = adTargetUrl;
        }

        public void setAdUse(String adUse) {
            this.adUse = adUse;
        }

        public void setAdVersionCode(String adVersionCode) {
            this.adVersionCode = adVersionCode;
        }

        public void setAdVersionName(String adVersionName) {
            this.adVersionName = adVersionName;
        }

        public void setAdvertDesc(String advertDesc) {
            this.advertDesc = advertDesc;
        }

        public void setAdvertResourcePos(List<AdvertResourcePosBean> advertResourcePos) {
            this.advertResourcePos = advertResourcePos;
        }

        public void setAdvertShow(boolean advertShow) {
            this.advertShow = advertShow;
        }

        public void setAdvertType(String advertType) {
            this.advertType = advertType;
        }

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setModifyTime(long modifyTime) {
            this.modifyTime = modifyTime;
        }

        public void setTimeInterval(int timeInterval) {
            this.timeInterval = timeInterval;
        }

        public void setTimeLong(int timeLong) {
            this.timeLong = timeLong;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        /**
         * Describes one image resource of the advert, with its size and address all given as text
         * except the id.
         */
        public static class AdvertResourcePosBean {

            private int id;
            /**
             * Height and width are strings, so callers must parse them, and handle null or
             * non-numeric text, before sizing a view.
             */
            private String imgHeight;
            private String imgWidth;
            private String resourceUrl;

            public int getId() {
                return id;
            }

            public String getImgHeight() {
                return imgHeight;
            }

            public String getImgWidth() {
                return imgWidth;
            }

            /**
             * Returned as stored, with no check that it is a well-formed URL.
             */
            public String getResourceUrl() {
                return resourceUrl;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImgHeight(String imgHeight) {
                this.imgHeight = imgHeight;
            }

            public void setImgWidth(String imgWidth) {
                this.imgWidth = imgWidth;
            }

            /**
             * Like every setter here, it stores the value as given, with no null check.
             */
            public void setResourceUrl(String resourceUrl) {
                this.resourceUrl = resourceUrl;
            }
        }
    }
}
