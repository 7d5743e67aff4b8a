/*
 * Contract for checking for a new version: the implementation queries baseUrl and reports through
 * UpdateResultCallback, either with the UpdateInfo found or with a failure.
 */
package com.neusoft.si.function.updateUnit.callback;

import android.content.Context;

import com.neusoft.si.function.update.data.UpdateInfo;

/**
 * 检查新版本
 */
public interface UpdateCallback {

    void onCheckUpdate(Context context, String baseUrl, boolean showFailMsg, UpdateResultCallback resultCallback);

    interface UpdateResultCallback {
        void onUpdateSuccessResultCallback(UpdateInfo updateInfo);

        void onUpdateFailureResultCallback();
    }
}
