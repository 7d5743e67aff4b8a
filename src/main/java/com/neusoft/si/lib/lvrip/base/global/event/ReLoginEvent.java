/*
 * Event carrying a single int message code, which is not checked.
 */
package com.neusoft.si.lib.lvrip.base.global.event;

/**
 * 重新登录：1-4 重新登录，7 人脸重新获取凭证。
 */
public class ReLoginEvent {

    private final int msg;

    public ReLoginEvent(int msg) {
        this.msg = msg;
    }

    public int getMsg() {
        return msg;
    }
}
