/*
 * Callbacks for one capture run. CommBDFaceManager keeps the agent, and
 * FaceDetectExpActivity.deliver reports to it.
 */
package com.neusoft.sdk.manager;

import com.neusoft.sdk.bean.CompareResultBean;

import java.util.HashMap;

/**
 * 人脸采集的结果
 */
public interface CommBDFaceAgent {

    /** 离线检测：采集到的 Base64 图片 */
    void onSyncSuccess(HashMap<String, String> base64ImageMap);

    /** 在线比对/检索的结果 */
    void onAsyncSuccess(CompareResultBean result);

    /**
     * Also called by CommBDFaceManager when SDK initialization fails.
     */
    void onFail(String msg);

    void onCancel();

    /** 用户凭证失效 */
    void onTokenError();
}
