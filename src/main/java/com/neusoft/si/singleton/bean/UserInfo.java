/*
 * Serializable insured-person record with two string fields; being Serializable lets it be put
 * into an Intent extra.
 */
package com.neusoft.si.singleton.bean;

import java.io.Serializable;

/**
 * 参保人信息：aac084 为 1 已退休、0 未退休
 */
public class UserInfo implements Serializable {

    private String aac084;
    private String cname;

    public String getAac084() {
        return aac084;
    }

    public void setAac084(String aac084) {
        this.aac084 = aac084;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }
}
