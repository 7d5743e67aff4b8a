/*
 * Serializable capture configuration returned by the three config calls of CommFaceNetInf. It
 * holds act, act_list, timeout, camera and access; the strings stay null and timeout stays 0 until
 * set.
 */
package com.neusoft.sdk.bean;

import java.io.Serializable;

/**
 * 人脸采集配置：act 为 action / silent，act_list 为逗号分隔的动作
 */
public class FaceConfigBean implements Serializable {

    private String act;
    /**
     * Kept as one string; splitting it on commas is left to the code that reads it.
     */
    private String act_list;
    private int timeout;
    private String camera;
    private String access;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getAct_list() {
        return act_list;
    }

    public void setAct_list(String act_list) {
        this.act_list = act_list;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getCamera() {
        return camera;
    }

    public void setCamera(String camera) {
        this.camera = camera;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }
}
