/*
 * Runs an update check as a started service. Each start reads "isShow" and "serverUrl" from the
 * intent extras and passes them to the callback agent taken from UpdateUtil, which reports back
 * through an UpdateResultCallback. If the reported version code is newer than the installed one,
 * UpdateActivity opens in a new task with the UpdateInfo; otherwise, when isShow is set, a toast
 * says the app is current or that the check failed. Every reported outcome ends with the service
 * stopping itself, and the agent must be set before the start or the start throws.
 */
package com.neusoft.si.function.updateUnit.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.neusoft.si.base.core.helper.AppSystem;
import com.neusoft.si.base.core.utils.StrUtil;
import com.neusoft.si.function.update.data.UpdateInfo;
import com.neusoft.si.function.updateUnit.UpdateUtil;
import com.neusoft.si.function.updateUnit.activity.UpdateActivity;
import com.neusoft.si.function.updateUnit.callback.UpdateCallback;

/**
 * 功能单元：升级
 * 服务类
 */
public class UpdateService extends Service {
    /**
     * Static, so it is shared by every instance; it is fetched again on each start and cleared in
     * onDestroy.
     */
    private static UpdateCallback updateCallback;
    /**
     * Overwritten on every start, and the result callback reads this field when the result
     * arrives, not the value it had when the check began.
     */
    private boolean isShow;
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        updateCallback = UpdateUtil.getUpdateCallbackAgent();
        // A start without extras, or a null intent, checks nothing and stops the service unless a
        // later start is pending.
        if (null != intent && null != intent.getExtras()) {
            // isShow defaults to false, so a caller that omits it gets a silent check with no
            // toasts.
            isShow = intent.getExtras().getBoolean("isShow", false);
            String serverUrl = intent.getExtras().getString("serverUrl", "");
            if (updateCallback != null) {
                if (StrUtil.isNotEmpty(serverUrl)) {
                    updateCallback.onCheckUpdate(UpdateService.this, serverUrl, isShow, new UpdateCallback.UpdateResultCallback() {
                        @Override
                        public void onUpdateSuccessResultCallback(UpdateInfo updateInfo) {
                            if (updateInfo != null) {
                                onUpdateCallbackSuccess(UpdateService.this, isShow, updateInfo);
                            } else {
                                onUpdateCallbackFailure(UpdateService.this, isShow);
                            }
                        }

                        @Override
                        public void onUpdateFailureResultCallback() {
                            onUpdateCallbackFailure(UpdateService.this, isShow);
                        }
                    });
                } else {
                    throw new RuntimeException("serverUrl must be not null or empty!");
                }
            } else {
                throw new RuntimeException("before start UpdateService, please set updateCallback first!");
            }
        } else {
            stopSelf(startId);
        }
        // The start mode returned is whatever Service's default gives, since nothing here
        // overrides it.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 检查更新成功时进行下一步处理
     */
    public void onUpdateCallbackSuccess(Context context, boolean isShow, UpdateInfo updateInfo) {
        // Example: vcode 12 against installed 11 opens UpdateActivity, while vcode 11 only toasts
        // (if isShow); context must be a Service because it is cast to stop itself.
        if (updateInfo.getVcode() > AppSystem.getVersionCode(context)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("updateInfo", updateInfo);
            bundle.putBoolean("isShow", isShow);
            intent.putExtras(bundle);
            // Needed because the activity is started from a Service context, which has no task of
            // its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, UpdateActivity.class);
            context.startActivity(intent);
        } else if (isShow) {
            Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
        }
        ((Service) context).stopSelf();
    }

    /**
     * 检查更新失败时进行下一步处理
     */
    public void onUpdateCallbackFailure(Context context, boolean isShow) {
        // Reached for a failed check and for a success that carried no UpdateInfo.
        if (isShow) {
            Toast.makeText(context, "检查更新失败，请检查您的网络连接", Toast.LENGTH_SHORT).show();
        }
        ((Service) context).stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateCallback != null) {
            updateCallback = null;
        }
    }
}
