package com.neusoft.si.lvlogin.manager;

import android.content.Context;

import com.neusoft.si.lvlogin.agent.LoginAgent;
import com.neusoft.si.lvlogin.config.LoginRunConfig;
import com.neusoft.si.lvlogin.config.proxy.LoginConfigProxy;

/**
 * 登录流程入口
 */
public class LoginManager {

    private static LoginAgent agent;

    public static LoginAgent getAgent() {
        return agent;
    }

    public static void run(Context context, LoginAgent loginAgent, LoginRunConfig config) {
        agent = loginAgent;
        LoginConfigProxy.getInstance().setRunConfig(config);
    }
}
