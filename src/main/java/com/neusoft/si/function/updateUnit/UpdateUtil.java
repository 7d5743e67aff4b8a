/*
 * Starts the update check. It stores the check callback and install callback in static fields,
 * then starts UpdateService with the display flag and server host as intent extras. UpdateActivity
 * later reads the install callback back through its static getter, so checkUpdate must have run
 * before installation is reached.
 */
package com.neusoft.si.function.updateUnit;

import android.content.Context;
import android.content.Intent;

import com.neusoft.si.function.updateUnit.callback.UpdateCallback;
import com.neusoft.si.function.updateUnit.callback.WakeUpInstall24Callback;
import com.neusoft.si.function.updateUnit.service.UpdateService;

/**
 * 升级入口：保存检查与安装的回调，启动 UpdateService。
 */
public class UpdateUtil {

    private static final UpdateUtil INSTANCE = new UpdateUtil();

    private static UpdateCallback updateCallbackAgent;
    private static WakeUpInstall24Callback wakeUpInstall24Callback;

    public static UpdateUtil getInstance() {
        return INSTANCE;
    }

    public static UpdateCallback getUpdateCallbackAgent() {
        return updateCallbackAgent;
    }

    public static WakeUpInstall24Callback getWakeUpInstall24Callback() {
        return wakeUpInstall24Callback;
    }

    /**
     * @param isShow    是否提示“已是最新版本”与检查失败
     * @param serverUrl 版本服务的主机
     */
    public void checkUpdate(Context context, boolean isShow, String serverUrl, UpdateCallback updateCallback,
                            WakeUpInstall24Callback installCallback) {
        // Because the fields are static and shared, each call replaces the callbacks stored by the
        // previous call.
        updateCallbackAgent = updateCallback;
        wakeUpInstall24Callback = installCallback;
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("isShow", isShow);
        intent.putExtra("serverUrl", serverUrl);
        context.startService(intent);
    }
}
