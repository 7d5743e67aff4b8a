/*
 * Holds a cookie name and value pair through plain getters and setters; neither field is checked,
 * so either may be null.
 */
package com.neusoft.si.j2jlib.webview.bean;

/**
 * 写入页面 Cookie 的凭证：名称与值
 */
public class TokenParam {

    private String tokenKey;
    private String tokenValue;

    public String getTokenKey() {
        return tokenKey;
    }

    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }

    public String getTokenValue() {
        return tokenValue;
    }

    public void setTokenValue(String tokenValue) {
        this.tokenValue = tokenValue;
    }
}
