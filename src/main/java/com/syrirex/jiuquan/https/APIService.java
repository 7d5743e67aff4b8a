/*
 * Sends each authentication call as a POST of one BaseRequestEntity envelope to a single path,
 * with fnId choosing the function and CacheParams filling the head. The public methods only build
 * the data map and name a target class for send. send enqueues the call, stores any returned
 * session id back into CacheParams, converts the reply data to that class and routes the outcome
 * to the BaseCallback. Because the session id is shared static state, a reply changes the head of
 * every request built after it.
 */
package com.syrirex.jiuquan.https;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.neusoft.ihrss.application.ThisApp;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.lib.lvrip.base.netCtrl.adapter.ISRestAdapter;
import com.neusoft.si.lib.lvrip.base.netCtrl.callback.ISCallback;
import com.syrirex.jiuquan.bean.CheckIfAliveBean;
import com.syrirex.jiuquan.bean.CheckIfAppointBean;
import com.syrirex.jiuquan.bean.LoginBean;
import com.syrirex.jiuquan.bean.PersonIdentifyBean;
import com.syrirex.jiuquan.https.base.BaseCallback;
import com.syrirex.jiuquan.https.base.BaseRequestEntity;
import com.syrirex.jiuquan.params.CacheParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 认证服务：每个请求以 BaseRequestEntity 信封发出（fnId 区分功能），
 * 回复的 sysCode 为 200 时把 data 交给 onSuccess，否则交给 onFailure；最后总是 onComplete。
 */
public class APIService {

    public static final String HOST = "aeye.service.example:10443";
    /**
     * Only this exact sysCode counts as success; any other value, including other 2xx codes, goes
     * to onFailure.
     */
    public static final int SYS_CODE_OK = 200;

    private static final APIService INSTANCE = new APIService();

    /**
     * One endpoint serves every function, and the fnId in the envelope selects which one runs.
     */
    interface AEyeNetInf {
        @POST("/aeye/api")
        Call<Reply> call(@Body BaseRequestEntity<Map<String, Object>> request);
    }

    /** 回复信封 */
    public static class Reply {
        /**
         * Jackson fills these fields; data stays a JsonNode so that send can convert it to the
         * class each call names.
         */
        public int sysCode;
        public String msg;
        public String sessionId;
        public JsonNode data;
    }

    public static APIService getInstance() {
        return INSTANCE;
    }

    /**
     * Delivers a LoginBean through onSuccess, or null when the reply has no data.
     */
    public void login(String name, String idcard, BaseCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("name", name);
        data.put("idcard", idcard);
        send("userLogin", data, LoginBean.class, callback);
    }

    /**
     * The business type comes from CacheParams, so callers only choose the person.
     */
    public void checkIfAppoint(long sysNo, BaseCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("sysNo", sysNo);
        data.put("busiType", CacheParams.busiType_CGCJ);
        send("appCheckIfAppoint", data, CheckIfAppointBean.class, callback);
    }

    /**
     * With Object as the target, onSuccess receives the generic form Jackson gives for the data,
     * or null when data is absent.
     */
    public void ifCanIdentify(String busiType, long sysNo, BaseCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("sysNo", sysNo);
        data.put("busiType", busiType);
        send("ifCanIdentify", data, Object.class, callback);
    }

    public void checkIfAlive(List<String> images, BaseCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("images", images);
        data.put("bioType", CacheParams.bioType_FACE);
        send("checkIfAlive", data, CheckIfAliveBean.class, callback);
    }

    /**
     * The model type and device type come from CacheParams; the images and card strings are sent
     * as given.
     */
    public void appCreateModel(long sysNo, List<String> faces, String cardFront, String cardBack, BaseCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("sysNo", sysNo);
        data.put("faces", faces);
        data.put("cardFront", cardFront);
        data.put("cardBack", cardBack);
        data.put("modelType", CacheParams.modelType_FACE);
        data.put("deviceType", CacheParams.deviceType_FACE);
        send("appCreateModel", data, Object.class, callback);
    }

    /**
     * ourImages goes out as images and customImages as aliveImages, so swapping the two arguments
     * swaps their roles on the server.
     */
    public void personIdentify(String phone, String name, String idcard, List<String> ourImages,
                               List<String> customImages, BaseCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("phone", phone);
        data.put("name", name);
        data.put("idcard", idcard);
        data.put("images", ourImages);
        data.put("aliveImages", customImages);
        data.put("busiType", CacheParams.busiType_CGRZ);
        send("api.person.identify", data, PersonIdentifyBean.class, callback);
    }

    @SuppressWarnings("unchecked")
    private void send(final String fnId, Map<String, Object> data, final Class<?> type, final BaseCallback callback) {
        // The head is built from CacheParams at call time, so a session id saved from an earlier
        // reply is sent here.
        Context context = ThisApp.getInstance();
        BaseRequestEntity<Map<String, Object>> request = new BaseRequestEntity<>();
        request.setFnId(fnId);
        request.setData(data);
        request.setSign(CacheParams.sign);
        request.setHead(new BaseRequestEntity.HeadBean("", System.currentTimeMillis(), CacheParams.portalVersion,
                CacheParams.sessionId, CacheParams.sysType, CacheParams.sysVersion, CacheParams.terminalId,
                CacheParams.terminalType, CacheParams.terminalVersion, ""));
        // enqueue runs the request in the background, so every callback below runs later and never
        // inside send.
        new ISRestAdapter<>(context, HOST, AEyeNetInf.class).create().call(request)
                .enqueue(new ISCallback<Reply>(context, Reply.class) {
                    @Override
                    public void onSuccess(int code, Reply reply) {
                        // Runs before the callbacks, so a request sent from inside onSuccess
                        // already carries the new id; a null id keeps the old one.
                        if (reply.sessionId != null) {
                            CacheParams.sessionId = reply.sessionId;
                        }
                        if (reply.sysCode == SYS_CODE_OK) {
                            // A missing data field and an explicit JSON null both give a null
                            // payload; otherwise, for example, data {sysNo: 5} on userLogin
                            // becomes a LoginBean with sysNo 5.
                            Object payload = reply.data == null || reply.data.isNull() ? null
                                    : ISRestAdapter.getMapper().convertValue(reply.data, type);
                            callback.onSuccess(fnId, payload, reply.msg);
                        } else {
                            // A reply that is not 200 reports its sysCode and msg, and its data is
                            // not converted.
                            callback.onFailure(fnId, reply.sysCode, reply.msg);
                        }
                        // The transport failure path also ends with onComplete, so onComplete
                        // follows the outcome callback in every case.
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(NetErrorKind kind, String msg) {
                        // onError receives only the message; the NetErrorKind is not passed on.
                        callback.onError(msg);
                        callback.onComplete();
                    }
                });
    }
}
