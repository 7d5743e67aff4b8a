/*
 * Callback contract for a typed result, split into success, coded failure, plain error and
 * completion.
 */
package com.syrirex.jiuquan.https.base;

public interface BaseCallback<T> {

    void onSuccess(String fnId, T data, String authcode);

    void onFailure(String fnId, int sysCode, String msg);

    void onError(String msg);

    void onComplete();
}
