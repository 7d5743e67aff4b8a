/*
 * Creates Retrofit service proxies that share one Jackson mapper, which ignores unknown JSON
 * fields, and that deliver callbacks on the main thread. Each create call builds a fresh
 * OkHttpClient with a 15 s connect timeout, a 30 s read timeout and one interceptor carrying the
 * cookie set beforehand, so setCookie must come before create. When the interceptor reports an
 * expired credential, it posts a ReTokenEvent and returns whatever response a subscriber stored in
 * RefTokenUtil on the posting thread.
 */
package com.neusoft.si.lib.lvrip.base.netCtrl.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.neusoft.si.base.net.https.HttpsConnect2Manager;
import com.neusoft.si.base.net.interceptor.BaseRetry2Interceptor;
import com.neusoft.si.lib.lvrip.base.global.event.ReTokenEvent;
import com.neusoft.si.lib.lvrip.base.netCtrl.interceptor.util.RefTokenUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * 网络引擎：所有 REST 适配器都经由这里创建 Retrofit 接口。
 * 地址为 HttpsConnect2Manager 所列主机的 https://host/，其余主机的 http://host/；
 * 设置了系统属性 ihrss.server 时，所有请求改发到该地址，路径与参数不变。
 */
public class ISRestAdapter<T> {

    public static final String SERVER_PROPERTY = "ihrss.server";

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Routes Retrofit callbacks through a main-looper Handler, so ISCallback methods run on the UI
     * thread.
     */
    private static final Executor MAIN_EXECUTOR = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    protected final Context context;
    protected final String host;
    protected final Class<T> service;
    /**
     * This field is read only when create runs; changing it later has no effect on interfaces that
     * were already created.
     */
    protected HttpCookie cookie;

    public ISRestAdapter(Context context, String host, Class<T> service) {
        this.context = context;
        this.host = host;
        this.service = service;
    }

    public ISRestAdapter<T> setCookie(HttpCookie cookie) {
        this.cookie = cookie;
        return this;
    }

    /**
     * @return 接口实例；没有上下文或主机时为 null
     */
    public T create() {
        if (context == null || host == null || host.isEmpty()) {
            return null;
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(createInterceptor(cookie))
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl(host))
                .client(client)
                .callbackExecutor(MAIN_EXECUTOR)
                .addConverterFactory(JacksonConverterFactory.create(MAPPER))
                .build()
                .create(service);
    }

    /**
     * 带凭证并处理 498 的拦截器；登录凭证过期时发出 ReTokenEvent。
     */
    protected Interceptor createInterceptor(HttpCookie cookie) {
        return new BaseRetry2Interceptor(cookie) {
            @Override
            public Response refreshToken(Request request, Response response, Chain chain) throws IOException {
                EventBus.getDefault().post(new ReTokenEvent(response, request, chain, CODE_TOKEN_EXPIRED));
                return RefTokenUtil.getInstance().getRefToken2();
            }

            @Override
            public void onIOException(IOException e, Request request) {
            }

            @Override
            public Map<String, String> injectHeaderValueMap() {
                return null;
            }

            @Override
            public void decryptBody(Response response) {
            }

            @Override
            public void beforeRequstSend(Request request) {
            }

            @Override
            public void afterRsponseReceived(Response response) {
            }
        };
    }

    public static ObjectMapper getMapper() {
        return MAPPER;
    }

    /** "host:port" 或完整地址 → 以 / 结尾的根地址 */
    public static String baseUrl(String host) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && !server.isEmpty()) {
            return server.endsWith("/") ? server : server + "/";
        }
        String url = host.startsWith("http://") || host.startsWith("https://") ? host
                : (HttpsConnect2Manager.getHttpsHosts().contains(host) ? "https://" : "http://") + host;
        return url.endsWith("/") ? url : url + "/";
    }

    /** 服务器自己的完整地址（*.example 主机）按同一设置改写 */
    public static String rewriteUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (url == null || server == null || server.isEmpty()) {
            return url;
        }
        return url.replaceFirst("^https?://[^/]+\\.example(:\\d+)?(?=/|$)", server.replaceAll("/+$", ""));
    }
}
