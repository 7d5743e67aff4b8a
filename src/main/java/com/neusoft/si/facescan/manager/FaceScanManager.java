/*
 * Starts face-scan authentication: run stores the agent and config in shared static state before
 * opening FSLoginActivity, so screens started from it can read them through getAgent and
 * FaceScanConfigProxy.
 */
package com.neusoft.si.facescan.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.neusoft.si.facescan.config.FaceScanRunConfig;
import com.neusoft.si.facescan.config.proxy.FaceScanConfigProxy;
import com.neusoft.si.facescan.view.activity.FSLoginActivity;

/**
 * 人脸扫描认证入口：打开被认证人信息页。
 */
public class FaceScanManager {

    private static FaceScanAgent agent;

    public static FaceScanAgent getAgent() {
        // Null before the first run; each run replaces it.
        return agent;
    }

    public static void run(Context context, FaceScanAgent faceScanAgent, FaceScanRunConfig config) {
        agent = faceScanAgent;
        FaceScanConfigProxy.getInstance().setRunConfig(config);
        Intent intent = new Intent(context, FSLoginActivity.class);
        if (!(context instanceof Activity)) {
            // A non-activity context has no task to start into, so a new one is requested.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
