/*
 * Plain data holder for an activation SMS, holding a serial value and the phone number, with a
 * getter and setter for each.
 */
package com.neusoft.si.lvlogin.operator.bean;

/**
 * 实名激活短信：流水号与接收手机号
 */
public class OperatorSmsDto {

    private String serial;
    private String phone;

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
