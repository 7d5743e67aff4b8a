/*
 * Immutable carrier of the 498 response, the original request, the interceptor chain to replay it
 * on, and an integer kind. RipTokenService replays the request on the chain with a new cookie, and
 * uses the response as the base of its failure reply.
 */
package com.neusoft.si.global.event;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 融安（RIP）凭证过期（498）时由 ISRetryInterceptor2 发出，订阅者刷新后通过 RefTokenUtil 交回重放的响应。
 */
public class RipReTokenEvent {

    private final Response response;
    private final Request request;
    private final Interceptor.Chain chain;
    private final int kind;

    public RipReTokenEvent(Response response, Request request, Interceptor.Chain chain, int kind) {
        this.response = response;
        this.request = request;
        this.chain = chain;
        this.kind = kind;
    }

    public Response getResponse() {
        return response;
    }

    public Request getRequest() {
        return request;
    }

    public Interceptor.Chain getChain() {
        return chain;
    }

    public int getKind() {
        return kind;
    }
}
