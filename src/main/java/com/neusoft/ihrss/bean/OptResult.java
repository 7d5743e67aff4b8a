/*
 * Serializable holder for an operation result: a ret code and a msg text, both strings, null until
 * set.
 */
package com.neusoft.ihrss.bean;

import java.io.Serializable;

/**
 * 操作结果
 */
public class OptResult implements Serializable {

    private String ret;
    private String msg;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
