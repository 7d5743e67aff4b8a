/*
 * Serializable bean holding a user's name and ID number; neither is validated, and both are null
 * until set.
 */
package com.neusoft.si.lvlogin.bean;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class UserInfoDTO implements Serializable {

    private String name;
    private String idNo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }
}
