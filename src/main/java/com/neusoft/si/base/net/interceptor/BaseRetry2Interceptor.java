/*
 * OkHttp interceptor that adds one credential to each request, either a Cookie header or a named
 * header depending on the constructor used, plus any extra headers from the subclass, then sends
 * it. Subclass hooks see the final request, hear of I/O failures, supply a replacement when the
 * server answers 498, and get the final response.
 */
package com.neusoft.si.base.net.interceptor;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 为请求带上凭证（Cookie 或请求头），并在服务器回复 498（凭证过期）时交给 refreshToken 处理。
 */
public abstract class BaseRetry2Interceptor implements Interceptor {

    /**
     * Only this exact status triggers refreshToken; any other status passes straight through.
     */
    public static final int CODE_TOKEN_EXPIRED = 498;

    private final boolean isLogOpen;
    private final String accessHeaderFlag;
    private final String authTokenAccessValue;
    private final String harmShortlyKeyValue;
    private final HttpCookie httpCookie;

    /**
     * Header mode with logging off; the cookie stays null.
     */
    public BaseRetry2Interceptor(String accessHeaderFlag, String authTokenAccessValue, String harmShortlyKeyValue) {
        this(false, accessHeaderFlag, authTokenAccessValue, harmShortlyKeyValue);
    }

    public BaseRetry2Interceptor(boolean isLogOpen, String accessHeaderFlag, String authTokenAccessValue, String harmShortlyKeyValue) {
        this.isLogOpen = isLogOpen;
        this.accessHeaderFlag = accessHeaderFlag;
        this.authTokenAccessValue = authTokenAccessValue;
        this.harmShortlyKeyValue = harmShortlyKeyValue;
        this.httpCookie = null;
    }

    /**
     * Cookie mode with logging off; the header fields stay null.
     */
    public BaseRetry2Interceptor(HttpCookie httpCookie) {
        this(false, httpCookie);
    }

    public BaseRetry2Interceptor(boolean isLogOpen, HttpCookie httpCookie) {
        this.isLogOpen = isLogOpen;
        this.accessHeaderFlag = null;
        this.authTokenAccessValue = null;
        this.harmShortlyKeyValue = null;
        this.httpCookie = httpCookie;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // The cookie wins when set; the header needs both name and value non-null, otherwise no
        // credential is added.
        if (httpCookie != null) {
            builder.header("Cookie", httpCookie.getName() + "=" + httpCookie.getValue());
        } else if (accessHeaderFlag != null && authTokenAccessValue != null) {
            builder.header(accessHeaderFlag, authTokenAccessValue);
        }
        // header() replaces same-named headers, so subclass entries override the credential when
        // names match; a null map adds nothing.
        Map<String, String> headers = injectHeaderValueMap();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        Request request = builder.build();
        beforeRequstSend(request);
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // The hook runs before the exception is rethrown, so the caller still sees the
            // failure.
            onIOException(e, request);
            throw e;
        }
        if (response.code() == CODE_TOKEN_EXPIRED) {
            // 先读完并关闭 498 回复，订阅者才能在同一链上重放请求；状态、头与正文仍可用来组成 858 回复
            ResponseBody body = response.body();
            if (body != null) {
                response = response.newBuilder().body(ResponseBody.create(body.contentType(), body.bytes())).build();
            }
            // refreshToken may use the chain to send a new request and return its response; a null
            // return becomes an IOException.
            response = refreshToken(request, response, chain);
            if (response == null) {
                throw new IOException("token refresh gave no response");
            }
        }
        // These hooks see the final response, the refreshed one after a 498, and return nothing,
        // so they cannot replace it.
        decryptBody(response);
        afterRsponseReceived(response);
        return response;
    }

    public abstract void onIOException(IOException e, Request request);

    public abstract Map<String, String> injectHeaderValueMap();

    public abstract void decryptBody(Response response);

    public abstract Response refreshToken(Request request, Response response, Chain chain) throws IOException;

    public abstract void beforeRequstSend(Request request);

    public abstract void afterRsponseReceived(Response response);
}
