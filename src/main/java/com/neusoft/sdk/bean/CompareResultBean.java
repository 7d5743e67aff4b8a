/*
 * Serializable result of an online compare or search, returned by CommFaceNetInf. It holds whether
 * the check passed, a request id and a message; pass is false unless set.
 */
package com.neusoft.sdk.bean;

import java.io.Serializable;

/**
 * 人脸比对/检索结果
 */
public class CompareResultBean implements Serializable {

    private boolean pass;
    private String reqid;
    private String msg;

    public boolean isPass() {
        return pass;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }

    public String getReqid() {
        return reqid;
    }

    public void setReqid(String reqid) {
        this.reqid = reqid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
