/*
 * Serializable request holder for push registration, made of a platform string and a push token
 * string. Both are null until set.
 */
package com.neusoft.ihrss.push.bean;

import java.io.Serializable;

/**
 * 推送注册请求
 */
public class RegisterRequestBean implements Serializable {

    private String platform;
    private String token;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
