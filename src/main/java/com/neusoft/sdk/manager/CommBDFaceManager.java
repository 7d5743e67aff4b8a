/*
 * Entry point for face capture. async and detectOffline each prepare their settings, then start
 * stores the agent, initializes the face SDK with the license and, on success, opens
 * LoadingActivity with the capture type; on failure it calls the agent's onFail. Only one agent is
 * held, so each start replaces the one before it.
 */
package com.neusoft.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.idl.face.platform.CameraTypeEnum;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.IInitCallback;
import com.neusoft.sdk.activity.LoadingActivity;
import com.neusoft.sdk.configure.Configuration;
import com.neusoft.sdk.utils.FaceActionTypeEnum;

/**
 * 人脸采集入口：先以授权初始化人脸 SDK，通过后打开采集流程（LoadingActivity）。
 */
public class CommBDFaceManager {

    /**
     * Read by the capture screens through getAgent; it is null until the first start.
     */
    private static CommBDFaceAgent agent;

    public static CommBDFaceAgent getAgent() {
        return agent;
    }

    /**
     * 在线比对：采集后上传，由服务器比对。
     *
     * @param sdkToken 比对凭证
     */
    public static void async(Context context, CommBDFaceAgent faceAgent, String sdkToken,
                             String licenseID, String licenseFileName) {
        // The token is kept in the Configuration singleton rather than passed along, so it stays
        // there until the next async call.
        Configuration.getInstance().setTokenParam(sdkToken);
        start(context, faceAgent, licenseID, licenseFileName, FaceActionTypeEnum.ASYNC_COMPARE);
    }

    /**
     * 离线检测：采集后把图片交给 onSyncSuccess。
     *
     * @param timeout         采集超时（秒）
     * @param cameraTypeEnum  摄像头
     * @param isSound         是否语音提示
     */
    public static void detectOffline(Context context, String licenseID, String licenseFileName, int timeout,
                                     CameraTypeEnum cameraTypeEnum, boolean isSound, CommBDFaceAgent faceAgent) {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        // Converts seconds to milliseconds: a timeout of 30 gives 30000 for both detection and
        // liveness.
        config.setDetectTimeOut(timeout * 1000L);
        config.setLivenessTimeOut(timeout * 1000L);
        config.setCameraTypeEnum(cameraTypeEnum);
        config.setSound(isSound);
        // The config is written back before start, so it is in effect when capture opens.
        FaceSDKManager.getInstance().setFaceConfig(config);
        start(context, faceAgent, licenseID, licenseFileName, FaceActionTypeEnum.SYNC_DETECT);
    }

    private static void start(final Context context, final CommBDFaceAgent faceAgent, String licenseID,
                              String licenseFileName, final FaceActionTypeEnum type) {
        agent = faceAgent;
        FaceSDKManager.getInstance().initialize(context, licenseID, licenseFileName, new IInitCallback() {
            @Override
            public void initSuccess() {
                Intent intent = new Intent(context, LoadingActivity.class);
                // The enum is Serializable, so it travels as a Serializable extra.
                intent.putExtra("type", type);
                if (!(context instanceof Activity)) {
                    // A context that is not an Activity has no task to start into, so Android
                    // requires the new-task flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }

            @Override
            public void initFailure(int errCode, String errMsg) {
                faceAgent.onFail("人脸识别授权失败（" + errCode + "）：" + errMsg);
            }
        });
    }
}
