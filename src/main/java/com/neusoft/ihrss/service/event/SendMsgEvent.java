/*
 * Immutable event carrying one int code, fixed at construction and read through getMsg.
 */
package com.neusoft.ihrss.service.event;

/**
 * 页面间消息：2 已退出登录，3 已在其他页面登录。
 */
public class SendMsgEvent {

    private final int msg;

    public SendMsgEvent(int msg) {
        this.msg = msg;
    }

    public int getMsg() {
        return msg;
    }
}
