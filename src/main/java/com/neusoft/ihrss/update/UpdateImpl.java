/*
 * Asks the update service whether a newer build of this app exists and passes the answer to the
 * caller's result callback. A REST adapter is built on each call for the given base URL, and the
 * request is queued asynchronously. Each outcome maps to one callback method.
 */
package com.neusoft.ihrss.update;

import android.content.Context;

import com.neusoft.si.base.core.helper.AppSystem;
import com.neusoft.si.base.net.adapter.impl.BaseRest2AdapterImpl;
import com.neusoft.si.base.net.callback.impl.BaseCallback2Impl;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.function.update.data.UpdateInfo;
import com.neusoft.si.function.updateUnit.callback.UpdateCallback;
import com.neusoft.si.function.updateUnit.callback.impl.DefaultUpdate2Impl;
import com.neusoft.si.function.updateUnit.net.UpdateInterface;

/**
 * app升级实现类
 */
public class UpdateImpl extends DefaultUpdate2Impl {

    /**
     * 升级信息返回
     *
     * @param context            上下文对象
     * @param baseUrl            网络请求的基础路径
     * @param showFailMsg        是否展示升级失败弹窗
     * @param resultCallback     app升级信息查询请求结果回调
     */
    @Override
    public void onCheckUpdate(final Context context, String baseUrl, boolean showFailMsg, final UpdateCallback.UpdateResultCallback resultCallback) {
        UpdateInterface updateInterface = new BaseRest2AdapterImpl<>(context, baseUrl, UpdateInterface.class).create();
        // When the adapter cannot create the service interface, the method returns without calling
        // either result callback, so the caller gets no reply.
        if (updateInterface == null) {
            return;
        }
        // Sends the package name, a fixed literal and the installed version code; the response
        // body is parsed into UpdateInfo before onSuccess runs.
        updateInterface.checkUpdate2(context.getPackageName(), "a", AppSystem.getVersionCode(context)).enqueue(new BaseCallback2Impl<UpdateInfo>(context, UpdateInfo.class) {
            @Override
            public void onSuccess(int statusCode, UpdateInfo data) {
                resultCallback.onUpdateSuccessResultCallback(data);
            }

            @Override
            public void onFailure(NetErrorKind errorKind, String errorMsg) {
                // The error kind and message are dropped here; the caller learns only that the
                // check failed.
                resultCallback.onUpdateFailureResultCallback();
            }
        });
    }
}
