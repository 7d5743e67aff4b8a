/*
 * Serializable holder for the push registration result, a single ret string.
 */
package com.neusoft.ihrss.push.bean;

import java.io.Serializable;

/**
 * 推送注册结果
 */
public class RegisterResponseBean implements Serializable {

    private String ret;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }
}
