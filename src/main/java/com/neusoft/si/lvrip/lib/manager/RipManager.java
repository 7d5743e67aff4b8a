/*
 * Starts the RIP flow. run stores the agent and config in static state and then opens the
 * retired-liveness screen; getAgent returns the last agent stored.
 */
package com.neusoft.si.lvrip.lib.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.neusoft.si.inspay.retiredliveness.activity.RetiredLivenessActivity;
import com.neusoft.si.lvrip.lib.config.RipRunConfig;
import com.neusoft.si.lvrip.lib.config.proxy.RipConfigProxy;

/**
 * 融安（RIP）流程入口：打开养老待遇资格认证。
 */
public class RipManager {

    private static RipAgent agent;

    public static RipAgent getAgent() {
        return agent;
    }

    public static void run(Context context, RipAgent ripAgent, RipRunConfig config) {
        // Set before the screen starts so both are in place when it is created; a later run
        // replaces both.
        agent = ripAgent;
        RipConfigProxy.getInstance().setRunConfig(config);
        Intent intent = new Intent(context, RetiredLivenessActivity.class);
        // A non-Activity context has no task to join, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
