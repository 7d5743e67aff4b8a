/*
 * Turns Retrofit's Callback into two abstract methods: onSuccess for 2xx responses, and onFailure
 * with a NetErrorKind and a message. HTTP statuses 401, 403 and 858 count as AUTH and every other
 * error status as HTTP. A thrown IOException counts as NETWORK and any other throwable as
 * CONVERSION.
 */
package com.neusoft.si.lib.lvrip.base.netCtrl.callback;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.lib.lvrip.base.netCtrl.adapter.ISRestAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请求回调：成功给出状态码与响应体；失败给出种类与服务器的消息（从不为 null；
 * 凭证刷新失败的 858 给出其状态消息）。
 */
public abstract class ISCallback<T> implements Callback<T> {

    protected final Context context;
    protected final Class<T> clazz;

    public ISCallback(Context context, Class<T> clazz) {
        this.context = context;
        this.clazz = clazz;
    }

    public abstract void onSuccess(int code, T body);

    public abstract void onFailure(NetErrorKind kind, String msg);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            // A 2xx body can still be null, for example on a 204.
            onSuccess(response.code(), response.body());
            return;
        }
        int code = response.code();
        NetErrorKind kind = code == 401 || code == 403 || code == 858 ? NetErrorKind.AUTH : NetErrorKind.HTTP;
        onFailure(kind, code == 858 ? response.message() : errorMessage(response));
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        NetErrorKind kind = t instanceof IOException ? NetErrorKind.NETWORK : NetErrorKind.CONVERSION;
        onFailure(kind, t.getMessage() == null ? "网络连接失败" : t.getMessage());
    }

    /** 服务器错误体中的 msg / message，否则为状态行 */
    private static String errorMessage(Response<?> response) {
        ResponseBody body = response.errorBody();
        if (body != null) {
            try {
                JsonNode node = ISRestAdapter.getMapper().readTree(body.string());
                for (String field : new String[]{"msg", "message"}) {
                    if (node != null && node.hasNonNull(field)) {
                        return node.get(field).asText();
                    }
                }
            } catch (IOException ignored) {
                // 不是 JSON，退回状态行
            }
        }
        String message = response.message();
        return message == null || message.isEmpty() ? "服务器错误 " + response.code() : message;
    }
}
