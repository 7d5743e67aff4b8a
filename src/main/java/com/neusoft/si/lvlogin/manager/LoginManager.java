/*
 * Stores the agent and config globally and loads the session for the configured storage name. It
 * then either reports success at once with firstLogin false or launches LoginActivity. getAgent
 * returns the agent from the latest run.
 */
package com.neusoft.si.lvlogin.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.neusoft.si.lib.lvrip.base.config.proxy.StorageConfigProxy;
import com.neusoft.si.lib.lvrip.base.singleton.AbsSingleton;
import com.neusoft.si.lib.lvrip.base.storage.IStorageFactory;
import com.neusoft.si.lib.lvrip.base.storage.StorageFactory;
import com.neusoft.si.lvlogin.agent.LoginAgent;
import com.neusoft.si.lvlogin.config.LoginRunConfig;
import com.neusoft.si.lvlogin.config.proxy.LoginConfigProxy;
import com.neusoft.si.lvlogin.view.activity.LoginActivity;

/**
 * 登录流程入口：已登录时直接回调 onLoginSuccess，否则打开登录页。
 */
public class LoginManager {

    private static LoginAgent agent;

    public static LoginAgent getAgent() {
        return agent;
    }

    public static void run(Context context, LoginAgent loginAgent, LoginRunConfig config) {
        agent = loginAgent;
        LoginConfigProxy.getInstance().setRunConfig(config);
        IStorageFactory factory = StorageFactory.getFactory(config.getStorageName());
        // The session class comes from StorageRunConfig, so a config with this storage name
        // registered must be installed through StorageFactory.init before run is called.
        AbsSingleton singleton = factory.getSingleton(context,
                StorageConfigProxy.getInstance().getRunConfig().getValue(config.getStorageName()));
        // Success needs the login flag plus a non-null token object and token string; an empty
        // token string still counts.
        if (singleton.isLogin() && singleton.getToken() != null && singleton.getToken().getToken() != null) {
            loginAgent.onLoginSuccess(factory, false);
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
