/*
 * Event carrying one string type; type is null unless set.
 */
package com.neusoft.si.lvrip.lib.event;

/**
 * 关闭融安流程的界面（type 为 FinishAll）
 */
public class WithdrawRipEvent {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
