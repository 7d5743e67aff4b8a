/*
 * Runs as an Android service that reacts to session events on the default EventBus: it starts a
 * login or token renewal flow, or renews an expired access token with the stored refresh token.
 * Once it has been started, onStartCommand registers it with EventBus and onDestroy unregisters
 * it; on Android 8.0 and later, onCreate also makes it a foreground service. onReTokenEvent renews
 * the token with a blocking call, saves the new token, replays the intercepted request with a
 * fresh cookie and hands the outcome to RefTokenUtil. onH5ReTokenEvent renews asynchronously and
 * answers with another event. Both renewal handlers overwrite the shared config and singleton
 * fields.
 */
package com.neusoft.ihrss.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;

import com.neusoft.ihrss.R;
import com.neusoft.ihrss.application.ThisApp;
import com.neusoft.ihrss.constants.Constants;
import com.neusoft.ihrss.net.refresh.RefreshNetInf;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.base.net.helper.HttpCookieHelperUtil;
import com.neusoft.si.base.net.interceptor.BaseRetry2Interceptor;
import com.neusoft.si.lib.lvrip.base.config.proxy.StorageConfigProxy;
import com.neusoft.si.lib.lvrip.base.global.event.H5RefTokenEvent;
import com.neusoft.si.lib.lvrip.base.global.event.ReLoginEvent;
import com.neusoft.si.lib.lvrip.base.global.event.ReTokenEvent;
import com.neusoft.si.lib.lvrip.base.netCtrl.adapter.ISRestAdapter;
import com.neusoft.si.lib.lvrip.base.netCtrl.callback.ISCallback;
import com.neusoft.si.lib.lvrip.base.netCtrl.helper.AuthTokenHelper;
import com.neusoft.si.lib.lvrip.base.netCtrl.interceptor.util.RefTokenUtil;
import com.neusoft.si.lib.lvrip.base.singleton.AbsSingleton;
import com.neusoft.si.lib.lvrip.base.storage.IStorageFactory;
import com.neusoft.si.lib.lvrip.base.storage.StorageFactory;
import com.neusoft.si.lib.lvrip.base.token.NAuthToken;
import com.neusoft.si.lvlogin.agent.LoginAgent;
import com.neusoft.si.lvlogin.config.LoginRunConfig;
import com.neusoft.si.lvlogin.config.proxy.LoginConfigProxy;
import com.neusoft.si.lvlogin.manager.LoginManager;
import com.neusoft.si.lvlogin.retoken.ReTokenAgent;
import com.neusoft.si.lvlogin.retoken.ReTokenManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 登录成功之后的token过期处理：刷新token或重新登录。
 */
public class GlobalService extends Service {

    private boolean tryLogining = false;

    // 通道号
    public static final String CHANNEL_ID_STRING = "service_101";

    /**
     * Header that is stripped from the replayed request and then set again with the new access
     * cookie.
     */
    private static final String COOKIE_HEADER = "Cookie";
    /**
     * Used both as the base address of the refresh endpoint and as the host the new access cookie
     * is built for.
     */
    private static final String HOST = "api.example:10443";
    /**
     * Reloaded from LoginConfigProxy by each renewal handler; the asynchronous callback in
     * onH5ReTokenEvent reads this field when it runs rather than a local copy.
     */
    private LoginRunConfig config;
    /**
     * Stored session object whose refresh token is sent to the server and whose token is replaced
     * after a successful renewal.
     */
    private AbsSingleton singleton;


    @Override
    public void onCreate() {
        super.onCreate();
        // android 8.0前台服务需添加NotificationChannel
        NotificationManager mNotificationManager = (NotificationManager) ThisApp.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Before API 26 nothing is done here and the service is not put in the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    CHANNEL_ID_STRING, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW);
            // The channel is created before the notification that names it is built.
            mNotificationManager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(getApplicationContext(),
                    CHANNEL_ID_STRING).build();
            startForeground(1, notification);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Any bind attempt throws, so the service has to be started; EventBus registration happens
        // only in onStartCommand.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // onStartCommand runs again on every start request, and EventBus throws when one
        // subscriber is registered twice, so the check is required.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // If the system kills the service it is recreated and onStartCommand runs again, which
        // restores the EventBus registration.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded like the registration, so destroying the service works whether or not it was
        // ever registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        stopForeground(true);// 停止前台服务--参数：表示是否移除之前的通知
    }

    @NonNull
    public static LoginRunConfig getLoginBuild() {
        // Builds a new configuration on each call, and every re-login case below uses it. Face
        // login and face certification are on, while username login, registration and OCR
        // registration are off. Region and scope come from Constants, and the grant type strings
        // are passed through unchanged. The storage name it sets is the key the renewal handlers
        // later use to find the stored session.
        return LoginRunConfig.newBuilder()
                // 运行配置
                .withFaceLogin(true)//人脸登录
                .withUserLogin(false)
                .withUserRegister(false)
                // 实名认证
                .withFaceCert(true)
                .withRegion(Constants.REGION)
                .withScope(Constants.SCOPE)

                .withFaceExistGrantType("baidu_match")
                .withFaceLoginGrantType("face")
                .withFaceRegisterGrantType("pface")
                .withUserExistGrantType("password")
                .withUserLoginGrantType("password")
                .withUserRegisterGrantType("pphone")

                .withStorageName("LOGIN")
                .withFaceType("baidu")
                .withOcrRegister(false)//ocr注册
                .withFindPassByFace(true)//人脸找回密码
                .withCanGoBack(true)
                .build();
    }

    /**
     * 消息1-4重新登录，消息7重新获取token
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReLoginEvent(ReLoginEvent event) {
        // Codes 1 to 4 all run the same login flow, code 7 runs token renewal, and any other code
        // is ignored. All callbacks are empty, so this handler does nothing further after a flow
        // succeeds or is cancelled. MAIN thread mode delivers the event on the main thread
        // whichever thread posted it.
        switch (event.getMsg()) {
            case 1:{
                LoginManager.run(this, new LoginAgent() {
                    @Override
                    public void onLoginSuccess(IStorageFactory initFactory, boolean firstLogin) {

                    }

                    @Override
                    public void onCancel() {

                    }
                }, getLoginBuild());
                break;
            }
            case 2:{
                LoginManager.run(this, new LoginAgent() {
                    @Override
                    public void onLoginSuccess(IStorageFactory initFactory, boolean firstLogin) {

                    }

                    @Override
                    public void onCancel() {

                    }
                }, getLoginBuild());
                break;
            }
            case 3:{
                LoginManager.run(this, new LoginAgent() {
                    @Override
                    public void onLoginSuccess(IStorageFactory initFactory, boolean firstLogin) {

                    }

                    @Override
                    public void onCancel() {

                    }
                }, getLoginBuild());
                break;
            }
            case 4:{
                LoginManager.run(this, new LoginAgent() {
                    @Override
                    public void onLoginSuccess(IStorageFactory initFactory, boolean firstLogin) {

                    }

                    @Override
                    public void onCancel() {

                    }
                }, getLoginBuild());
                break;
            }
            case 7:{
                // Runs the renewal flow with an empty success callback and no failure handling in
                // this class.
                ReTokenManager.run(this, new ReTokenAgent() {
                    @Override
                    public void onSuccess() {

                    }
                });
                break;
            }
            default:{
                break;
            }
        }

    }


    /**
     * POSTING delivery runs this handler synchronously on the thread that posted the event. That
     * is the thread holding the interceptor chain in the event, so the blocking execute() and
     * proceed() calls below happen on that thread and it must permit network I/O.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onReTokenEvent(ReTokenEvent event) {
        // Any other kind returns without giving RefTokenUtil a result.
        if (event.getKind() == BaseRetry2Interceptor.CODE_TOKEN_EXPIRED) {
            config = LoginConfigProxy.getInstance()
                    .getRunConfig();
            // Looks up the session class registered for the configured storage name, then loads
            // the stored session through that storage's factory.
            Class<? extends AbsSingleton> singletonClass = StorageConfigProxy
                    .getInstance().getRunConfig().getValue(config.getStorageName());

            singleton = StorageFactory.getFactory(config.getStorageName())
                    .getSingleton(this, singletonClass);
            RefreshNetInf service = new ISRestAdapter<>(
                    this,
                    HOST,
                    RefreshNetInf.class
            ).create();
            // If no service can be created, the handler returns without giving RefTokenUtil a
            // result.
            if (service == null) {
                return;
            }
            // The request carries the stored refresh token, the configured scope and the fixed
            // grant type "refresh".
            Map<String, String> params = new HashMap<>();
            params.put("refresh_token", singleton.getToken().getRefreshToken());
            params.put("scope", config.getScope());
            params.put("grant_type", "refresh");

            Call<NAuthToken> res = service.refresh(params);
            try {
                Response<NAuthToken> response = res.execute();
                NAuthToken authToken = response.body();
                // Success needs both a 2xx status and a parsed body; a 2xx reply with an empty
                // body takes the failure branch.
                if (response.isSuccessful() && authToken != null) {
                    // Copies the original request, removes its Cookie header first so that only
                    // the new one is sent, then adds a cookie built from the new access token for
                    // HOST.
                    Request newRequest = event.getRequest()
                            .newBuilder()
                            .removeHeader(COOKIE_HEADER)
                            .addHeader(COOKIE_HEADER,
                                    HttpCookieHelperUtil.HttpCookieToStr(
                                            AuthTokenHelper.loadHttpCookie("access",
                                                    authToken.getToken(), HOST)
                                    )
                            )
                            .build();
                    // Copies the fields from the reply but keeps the refresh token already stored,
                    // so the reply's own refresh token is never saved. For example, with stored
                    // refresh token R1 and a reply carrying access token A2, the saved token holds
                    // A2 and R1.
                    NAuthToken token = new NAuthToken();
                    token.setAuthLevel(authToken.getAuthLevel());
                    token.setExpires(authToken.getExpires());
                    token.setUserLevel(authToken.getUserLevel());
                    token.setExt(authToken.getExt());
                    token.setExtMap(authToken.getExtMap());
                    token.setToken(authToken.getToken());
                    token.setType(authToken.getType());
                    token.setRefreshToken(singleton.getToken().getRefreshToken());

                    // The new token is set in memory first and then persisted, so later loads from
                    // this storage see it too.
                    singleton.setToken(token);
                    StorageFactory.getFactory(config.getStorageName())
                            .persistSingleton(this, singleton);
                    //继续执行下面的首次请求
                    try {
                        // Sends the rebuilt request through the rest of the interceptor chain and
                        // hands its response back through RefTokenUtil in place of the expired
                        // one.
                        RefTokenUtil.getInstance().setRefToken2(event.getChain().proceed(newRequest));
                    } catch (IOException e) {
                        // The new login stays; with no response the call fails as a network error.
                        RefTokenUtil.getInstance().setRefToken2(null);
                    }

                } else {
                    // A rejected renewal clears the stored session and hands back a copy of the
                    // original response with code 858 and the message ERROR_REFRESH_TOKEN.
                    StorageFactory.getFactory(config.getStorageName())
                            .resetSingleton(this);
                    RefTokenUtil.getInstance().setRefToken2(event.getResponse().newBuilder().
                            code(858).message("ERROR_REFRESH_TOKEN").build());
                }

            } catch (IOException e) {
                // The refresh call itself failed, so the stored login is cleared as above.
                StorageFactory.getFactory(config.getStorageName())
                        .resetSingleton(this);
                RefTokenUtil.getInstance().setRefToken2(event.getResponse().newBuilder().
                        code(858).message("ERROR_REFRESH_TOKEN").build());
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onH5ReTokenEvent(H5RefTokenEvent event) {
        // Only message 81 is handled. The success path posts message 82, which this check ignores,
        // so the handler does not trigger itself again.
        if(event.getMsg() == 81){
            config = LoginConfigProxy.getInstance()
                    .getRunConfig();
            Class<? extends AbsSingleton> singletonClass = StorageConfigProxy
                    .getInstance().getRunConfig().getValue(config.getStorageName());

            singleton = StorageFactory.getFactory(config.getStorageName())
                    .getSingleton(this, singletonClass);
            // Same setup as onReTokenEvent, but the call below is queued instead of blocking the
            // posting thread.
            RefreshNetInf service = new ISRestAdapter<>(
                    this,
                    HOST,
                    RefreshNetInf.class
            ).create();

            Map<String, String> params = new HashMap<>();
            params.put("refresh_token", singleton.getToken().getRefreshToken());
            params.put("scope", config.getScope());
            params.put("grant_type", "refresh");

            Call<NAuthToken> res = service.refresh(params);
            res.enqueue(new ISCallback<NAuthToken>(this,NAuthToken.class) {
                @Override
                public void onSuccess(int code,NAuthToken authToken) {
                    // Keeps the stored refresh token and takes every other field from the reply,
                    // as in onReTokenEvent.
                    NAuthToken token = new NAuthToken();
                    token.setAuthLevel(authToken.getAuthLevel());
                    token.setExpires(authToken.getExpires());
                    token.setUserLevel(authToken.getUserLevel());
                    token.setExt(authToken.getExt());
                    token.setExtMap(authToken.getExtMap());
                    token.setToken(authToken.getToken());
                    token.setType(authToken.getType());
                    token.setRefreshToken(singleton.getToken().getRefreshToken());

                    singleton.setToken(token);
                    StorageFactory.getFactory(config.getStorageName())
                            .persistSingleton(GlobalService.this, singleton);
                    // Posts the new access token, read back from the session just saved.
                    EventBus.getDefault().post(new H5RefTokenEvent(82,singleton.getToken().getToken()));
                }

                @Override
                public void onFailure(NetErrorKind kind, String msg) {
                    // Clears the stored session and posts re-login code 4, which onReLoginEvent
                    // handles by starting the login flow on the main thread.
                    StorageFactory.getFactory(config.getStorageName())
                            .resetSingleton(GlobalService.this);
                    EventBus.getDefault().post(new ReLoginEvent(4));
                }
            });
        }

    }
}
