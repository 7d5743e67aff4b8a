/*
 * Plain bean of two boolean flags; both stay false until set, so a value never set reads as not
 * existing and not active.
 */
package com.neusoft.si.lvlogin.bean;

/**
 * 身份证号是否已注册（exist）与已实名激活（active）
 */
public class ExistDTO {

    private boolean exist;
    private boolean active;

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
