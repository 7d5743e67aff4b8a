/*
 * Holds one boolean check outcome; pass is false until set.
 */
package com.neusoft.si.lvlogin.operator.bean;

/**
 * 短信验证码校验结果
 */
public class VerifySmsDto {

    private boolean pass;

    public boolean isPass() {
        return pass;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }
}
