/*
 * Refreshes the operation token in three asynchronous steps. getSdk_token asks the server for a
 * face sdk_token, using a cookie built from the stored access token. face runs the face comparison
 * with that token, and auth sends the passing comparison's request id to obtain a new NAuthToken.
 * The new token is saved into the storage singleton before agent.onSuccess is called. Every
 * failure path, from a missing service, a network error, a failed or cancelled face check or a
 * token error, ends in agent.onError. agent, loginConfig and singleton are static and are set in
 * fAuthPost, so face and auth depend on the flow having started there.
 */
package com.neusoft.si.lvlogin.retoken;

import android.content.Context;
import android.widget.Toast;

import com.neusoft.sdk.bean.CompareResultBean;
import com.neusoft.sdk.configure.LicenseConfig;
import com.neusoft.sdk.manager.CommBDFaceAgent;
import com.neusoft.sdk.manager.CommBDFaceManager;
import com.neusoft.si.base.core.utils.LogUtil;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.lib.lvrip.base.config.proxy.StorageConfigProxy;
import com.neusoft.si.lib.lvrip.base.netCtrl.adapter.ISRestAdapter;
import com.neusoft.si.lib.lvrip.base.netCtrl.callback.ISCallback;
import com.neusoft.si.lib.lvrip.base.netCtrl.helper.AuthTokenHelper;
import com.neusoft.si.lib.lvrip.base.singleton.AbsSingleton;
import com.neusoft.si.lib.lvrip.base.storage.StorageFactory;
import com.neusoft.si.lib.lvrip.base.token.NAuthToken;
import com.neusoft.si.lvlogin.R;
import com.neusoft.si.lvlogin.bean.ResultDTO;
import com.neusoft.si.lvlogin.config.LoginRunConfig;
import com.neusoft.si.lvlogin.config.proxy.LoginConfigProxy;
import com.neusoft.si.lvlogin.net.LoginNetInf;

import java.util.HashMap;

import okhttp3.MediaType;

import retrofit2.Call;

/**
 * 操作令牌更新操作类
 */
public class ReTokenUtil {

    private final static String TAG = "ReTokenUtil";

    private static final MediaType _JPEG = MediaType.parse("image/jpeg");
    private static final MediaType _PLAIN = MediaType.parse("text/plain");
    private static ReTokenAgent agent;
    private static LoginRunConfig loginConfig;
    private static AbsSingleton singleton;
    private static Call<NAuthToken> call;

    /**
     * 6）RoleAuthentication实名认证
     */
    public static void fAuthPost(Context context) {
        // 流程
        agent = ReTokenManager.getAgent();

        // 配置
        loginConfig = LoginConfigProxy.getInstance().getRunConfig();
        // The singleton class is looked up by the login config's storage name, and the factory for
        // that same name then builds the token store.
        Class<? extends AbsSingleton> singletonClass = StorageConfigProxy.getInstance().getRunConfig().getValue(loginConfig.getStorageName());
        // 令牌仓库
        singleton = StorageFactory.getFactory(loginConfig.getStorageName()).getSingleton(context, singletonClass);

        // 获取人脸sdk_token
        getSdk_token(context);

    }

    /**
     * 获取人脸sdk_token
     */
    private static void getSdk_token(final Context context) {
        // 流程
        agent = ReTokenManager.getAgent();

        // 配置
        loginConfig = LoginConfigProxy.getInstance().getRunConfig();
        // Repeats the same lookups, so agent and singleton match the current ReTokenManager agent
        // when the request starts.
        Class<? extends AbsSingleton> singletonClass = StorageConfigProxy.getInstance().getRunConfig().getValue(loginConfig.getStorageName());
        singleton = StorageFactory.getFactory(loginConfig.getStorageName()).getSingleton(context, singletonClass);

        // The cookie carries the currently stored token under the name access. create can return
        // null, which is checked next.
        LoginNetInf service = new ISRestAdapter<>(context, "api.example:10443", LoginNetInf.class)
                .setCookie(AuthTokenHelper.loadHttpCookie("access", singleton.getToken().getToken(), "api.example:10443"))
                .create();

        // With no service, no request is sent and the agent gets the localized network error
        // instead.
        if (service == null) {
            agent.onError(context.getString(R.string.module_login_network_error));
            return;
        }

        service.tokenExistAuth()
                .enqueue(new ISCallback<ResultDTO>(context, ResultDTO.class) {

                    @Override
                    public void onSuccess(int code, ResultDTO resultDTO) {
                        // Only the sdk_token from the response is passed on to the face step.
                        face(context, resultDTO.getSdk_token());
                    }

                    @Override
                    public void onFailure(NetErrorKind netErrorKind, String message) {
                        LogUtil.d(TAG, "onFailure() executed netErrorKind->" + netErrorKind + ";s->" + message);
                        // An empty message skips the toast, but the agent is still told about the
                        // error and receives the empty string.
                        if (!message.isEmpty()) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                        agent.onError(message);
                    }

                });
    }

    private static void face(final Context context, String sdk_token) {

        // Only onAsyncSuccess continues the flow; a failure, cancel or token error is reported to
        // the agent.
        CommBDFaceManager.async(context, new CommBDFaceAgent() {
            @Override
            public void onTokenError() {
                agent.onError(context.getString(R.string.module_login_verify_error));
            }

            @Override
            public void onAsyncSuccess(CompareResultBean result) {

                // A passing comparison's reqid becomes the serial_id for the token request. A
                // failing comparison hands its own message to the agent.
                if (result.isPass()) {
                    auth(context, result.getReqid());

                } else {
                    agent.onError(result.getMsg());
                }
            }

            @Override
            public void onSyncSuccess(HashMap<String, String> result) {

            }

            @Override
            public void onCancel() {
                agent.onError("已取消");
            }

            @Override
            public void onFail(String msg) {
                agent.onError(msg);
            }

        }, sdk_token, LicenseConfig.licenseID, LicenseConfig.licenseFileName);
    }

    /**
     * Builds a fresh service with the same cookie, read from the singleton that fAuthPost set up.
     */
    private static void auth(final Context context, String serial_id) {
        LoginNetInf service = new ISRestAdapter<>(context, "api.example:10443", LoginNetInf.class)
                .setCookie(AuthTokenHelper.loadHttpCookie("access", singleton.getToken().getToken(), "api.example:10443"))
                .create();

        if (service == null) {
            agent.onError(context.getString(R.string.module_login_network_error));
            return;
        }

        call = service.tokenAuth(serial_id);

        call.enqueue(new ISCallback<NAuthToken>(context, NAuthToken.class) {
            @Override
            public void onFailure(NetErrorKind netErrorKind, String message) {

                LogUtil.d(TAG, "onFailure() executed netErrorKind->" + netErrorKind + ";s->" + message);
                if (!message.isEmpty()) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
                agent.onError(message);
            }

            // The token is saved before agent.onSuccess, so code run from the agent already reads
            // the new token from storage.
            @Override
            public void onSuccess(int code, NAuthToken token) {

                LogUtil.d(TAG, "onSuccess() executed->" + token);
                // 保存实名认证信息
                singleton.setToken(token);
                // 执行流程
                agent.onSuccess();
            }

        });
    }
}
