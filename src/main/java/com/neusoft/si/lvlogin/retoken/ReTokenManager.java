/*
 * Holds the single agent for the token-refresh flow. run closes all tracked activities, stores the
 * agent and starts ReTokenUtil.fAuthPost, which reads the agent back through getAgent. cancel
 * clears the stored agent.
 */
package com.neusoft.si.lvlogin.retoken;

import android.content.Context;

import com.neusoft.si.lvlogin.manager.ActivityManager;

/**
 * 更新操作令牌Credential流程的管理类
 */
public class ReTokenManager {

    private static ReTokenAgent staticAgent;

    private ReTokenManager() {

    }

    /**
     * 实名认证流程
     *
     * @param context
     * @param agent
     */
    public static void run(Context context, ReTokenAgent agent) {

        if (context == null) return;

        if (agent == null) return;

        // 结束所有Activity
        ActivityManager.getInstance().finishAll();

        // The agent is stored before fAuthPost because ReTokenUtil reads it from here. A null
        // context or agent returns before any activity is finished.
        staticAgent = agent;

        // 实名认证
        ReTokenUtil.fAuthPost(context);
    }

    /**
     * 获取流程
     *
     * @return
     */
    public static ReTokenAgent getAgent() {
        return staticAgent;
    }

    /**
     * 取消流程（外部流程全部结束，不执行当前流程）
     */
    public static void cancel() {
        staticAgent = null;
    }
}
