/*
 * Sticky service that subscribes to RipReTokenEvent on the default EventBus. The subscriber runs
 * on the posting thread, so the code that posted the event waits while the refresh call and the
 * replay complete. The handler then leaves one of three outcomes in RefTokenUtil: the replayed
 * response, null when the replay throws, or a synthesized error response after the stored session
 * is reset.
 */
package com.neusoft.si.global.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.neusoft.ihrss.net.refresh.RefreshNetInf;
import com.neusoft.si.base.net.helper.HttpCookieHelperUtil;
import com.neusoft.si.global.event.RipReTokenEvent;
import com.neusoft.si.lib.lvrip.base.netCtrl.adapter.ISRestAdapter;
import com.neusoft.si.lib.lvrip.base.netCtrl.helper.AuthTokenHelper;
import com.neusoft.si.lib.lvrip.base.netCtrl.interceptor.util.RefTokenUtil;
import com.neusoft.si.lib.lvrip.base.storage.IStorageFactory;
import com.neusoft.si.lib.lvrip.base.token.NAuthToken;
import com.neusoft.si.lvrip.lib.config.RipRunConfig;
import com.neusoft.si.lvrip.lib.config.proxy.RipConfigProxy;
import com.neusoft.si.mobile.android.module.lvrip.BuildConfig;
import com.neusoft.si.singleton.RipSingleton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import retrofit2.Response;

/**
 * 融安（RIP）凭证刷新：接口回复 498 时在请求线程上刷新 SN-RIP 会话的凭证，
 * 用新凭证重放原请求，结果交给 RefTokenUtil；刷新失败则清空会话并以 858 回复。
 */
public class RipTokenService extends Service {

    public static void startGlobalService(Context context) {
        context.startService(new Intent(context, RipTokenService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The guard is needed because onStartCommand runs again on every startService call, and
        // EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // START_STICKY asks the system to recreate the service after it is killed, which brings
        // the subscription back.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * POSTING delivers on the thread that posted the event, so the blocking execute and proceed
     * calls below run there and never on the main thread by this choice.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onRipReTokenEvent(RipReTokenEvent event) {
        RipRunConfig config = RipConfigProxy.getInstance().getRunConfig();
        IStorageFactory storage = config.getStorageFactory();
        RipSingleton singleton = storage.getSingleton(this, RipSingleton.class);
        NAuthToken old = singleton.getToken();
        Map<String, String> params = new HashMap<>();
        // The refresh request carries the stored refresh token, grant type "refresh" and the auth
        // scope from the RIP run config.
        params.put("refresh_token", old == null ? "" : old.getRefreshToken());
        params.put("scope", config.getScopeAuth());
        params.put("grant_type", "refresh");
        try {
            // Builds a fresh adapter to the RIP API host; execute blocks until the reply arrives.
            Response<NAuthToken> response = new ISRestAdapter<>(this, BuildConfig.API_URL_RIP, RefreshNetInf.class)
                    .create().refresh(params).execute();
            NAuthToken token = response.body();
            if (response.isSuccessful() && token != null) {
                // The new token is given the previous refresh token before it is stored, so the
                // next refresh sends the same one again.
                token.setRefreshToken(old.getRefreshToken());
                singleton.setToken(token);
                // The new token is persisted before the replay, so it stays stored even when the
                // replay fails.
                storage.persistSingleton(this, singleton);
                // The replay copies the original request and replaces its Cookie header with the
                // access cookie built from the new token for the RIP host.
                Request replay = event.getRequest().newBuilder()
                        .header("Cookie", HttpCookieHelperUtil.HttpCookieToStr(
                                AuthTokenHelper.loadHttpCookie("access", token.getToken(), BuildConfig.API_URL_RIP)))
                        .build();
                try {
                    RefTokenUtil.getInstance().setRefToken2(event.getChain().proceed(replay));
                } catch (IOException e) {
                    // 新凭证保留；没有响应时该请求按网络错误失败
                    RefTokenUtil.getInstance().setRefToken2(null);
                }
                // Returning here skips the reset. Only a non-success reply, an empty body, or an
                // I/O error during the refresh call reaches the code below.
                return;
            }
        } catch (IOException e) {
            // 按刷新失败处理
        }
        // Clears the stored session, then hands back a copy of the 498 response with code 858, so
        // the caller sees a refresh failure instead of the original status.
        storage.resetSingleton(this);
        RefTokenUtil.getInstance().setRefToken2(event.getResponse().newBuilder()
                .code(858).message("ERROR_REFRESH_TOKEN").build());
    }
}
