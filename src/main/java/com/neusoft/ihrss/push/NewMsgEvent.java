/*
 * Empty marker event that JiuQuanReceiver posts sticky when a notification arrives.
 */
package com.neusoft.ihrss.push;

// 新消息到达
public class NewMsgEvent {

    public NewMsgEvent() {
    }
}
