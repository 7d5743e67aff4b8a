/*
 * Holds the system number returned by login, which later calls take as sysNo.
 */
package com.syrirex.jiuquan.bean;

/**
 * 登录结果：系统编号
 */
public class LoginBean {

    private long sysNo;

    public long getSysNo() {
        return sysNo;
    }

    public void setSysNo(long sysNo) {
        this.sysNo = sysNo;
    }
}
