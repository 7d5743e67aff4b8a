/*
 * Extends the base retry interceptor so that a token refresh first posts a RipReTokenEvent on the
 * default EventBus, carrying the failed response, request, chain and CODE_TOKEN_EXPIRED. It then
 * returns the response that RefTokenUtil's singleton gives from getRefToken2. The other hooks do
 * nothing, and the four constructors pass their header or cookie settings straight to the base
 * class.
 */
package com.neusoft.si.global;

import com.neusoft.si.base.net.interceptor.BaseRetry2Interceptor;
import com.neusoft.si.global.event.RipReTokenEvent;
import com.neusoft.si.lib.lvrip.base.netCtrl.interceptor.util.RefTokenUtil;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 拦截器
 */
public class ISRetryInterceptor2 extends BaseRetry2Interceptor {
    @Override
    public void onIOException(IOException e, Request request) {

    }

    public ISRetryInterceptor2(String accessHeaderFlag, String authTokenAccessValue, String harmShortlyKeyValue) {
        super(accessHeaderFlag, authTokenAccessValue, harmShortlyKeyValue);
    }

    public ISRetryInterceptor2(boolean isLogOpen, String accessHeaderFlag, String authTokenAccessValue, String harmShortlyKeyValue) {
        super(isLogOpen, accessHeaderFlag, authTokenAccessValue, harmShortlyKeyValue);
    }

    public ISRetryInterceptor2(HttpCookie httpCookie) {
        super(httpCookie);
    }

    public ISRetryInterceptor2(boolean isLogOpen, HttpCookie httpCookie) {
        super(isLogOpen, httpCookie);
    }

    @Override
    public Map<String, String> injectHeaderValueMap() {
        // Returns null, so this subclass adds no header map of its own.
        return null;
    }

    @Override
    public void decryptBody(Response response) {

    }

    @Override
    public Response refreshToken(Request request, Response response, Interceptor.Chain chain) throws IOException {
        EventBus.getDefault().post(new RipReTokenEvent(response,request,chain,CODE_TOKEN_EXPIRED));
        // The response comes from RefTokenUtil rather than from proceeding on the chain here.
        return RefTokenUtil.getInstance().getRefToken2();
    }

    @Override
    public void beforeRequstSend(Request request) {

    }

    @Override
    public void afterRsponseReceived(Response response) {

    }
}
