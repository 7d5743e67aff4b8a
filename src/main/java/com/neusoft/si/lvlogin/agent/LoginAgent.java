/*
 * Callbacks for the outcome of a login run; only onLoginSuccess must be implemented, while cancel
 * and failure default to doing nothing.
 */
package com.neusoft.si.lvlogin.agent;

import com.neusoft.si.lib.lvrip.base.storage.IStorageFactory;

/**
 * 登录流程的结果
 */
public abstract class LoginAgent {

    public abstract void onLoginSuccess(IStorageFactory storageFactory, boolean firstLogin);

    public void onCancel() {
    }

    public void onLoginFail() {
    }
}
