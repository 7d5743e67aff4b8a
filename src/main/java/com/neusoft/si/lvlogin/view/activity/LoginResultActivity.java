package com.neusoft.si.lvlogin.view.activity;

import android.content.Intent;

import com.neusoft.si.lib.lvrip.base.storage.IStorageFactory;

/**
 * 登录结果：成功则保存登录状态并通知 LoginAgent，失败可重新登录。
 */
public class LoginResultActivity extends ResultActivity {

    @Override
    public String setActionBarTitle() {
        return "登录结果";
    }

    @Override
    protected void loginSuccess(IStorageFactory factory) {
        singleton.setLogin(true);
        factory.persistSingleton(this, singleton);
        if (agent != null) {
            agent.onLoginSuccess(factory, true);
        }
    }

    @Override
    protected void relLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
