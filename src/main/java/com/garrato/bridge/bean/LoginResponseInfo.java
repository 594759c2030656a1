/*
 * Holds the logged-in account the bridge returns: user id, nickname, avatar, email and phone, all
 * as strings. Each field stays null until its setter runs, so a reply without a key leaves that
 * field null.
 */
package com.garrato.bridge.bean;

/**
 * The logged-in account as the bridge answers it. Field names are the MessagePack keys.
 */
public class LoginResponseInfo {
    /**
     * The only key that names the account; the others are profile details.
     */
    private String userId; //用户ID
    private String nickName; //昵称
    private String avatar; //头像
    private String email; //邮箱
    private String phone; //手机号

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
