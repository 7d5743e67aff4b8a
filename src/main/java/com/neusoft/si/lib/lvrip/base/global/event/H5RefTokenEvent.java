/*
 * Event value carrying a message code and a token in final fields; nothing here checks either of
 * them.
 */
package com.neusoft.si.lib.lvrip.base.global.event;

/**
 * H5 页面凭证刷新：81 请求刷新，82 刷新完成（带新 token）。
 */
public class H5RefTokenEvent {

    private final int msg;
    private final String token;

    public H5RefTokenEvent(int msg, String token) {
        this.msg = msg;
        this.token = token;
    }

    public int getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
