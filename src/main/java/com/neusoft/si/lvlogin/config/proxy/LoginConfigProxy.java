/*
 * Process-wide holder of the LoginRunConfig last set; LoginManager.run replaces it on every call,
 * and it is null before the first set.
 */
package com.neusoft.si.lvlogin.config.proxy;

import com.neusoft.si.lvlogin.config.LoginRunConfig;

/**
 * 当前登录运行配置
 */
public class LoginConfigProxy {

    private static final LoginConfigProxy INSTANCE = new LoginConfigProxy();

    private LoginRunConfig runConfig;

    public static LoginConfigProxy getInstance() {
        return INSTANCE;
    }

    public LoginRunConfig getRunConfig() {
        return runConfig;
    }

    public void setRunConfig(LoginRunConfig runConfig) {
        this.runConfig = runConfig;
    }
}
