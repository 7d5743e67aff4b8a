/*
 * Starts a face-scan flow and, once the scan reports a result, runs the RIP engine with the same
 * region, scope, grant type and storage name. Callers set the static listener and back-button flag
 * through the seven-argument authenticate, which hands off to the five-argument one. That method
 * checks its input, maps the face type to SDK settings and starts FaceScanManager. The static
 * fields are shared across the process, so each call overwrites what the last one stored, and a
 * RIP request to move on re-enters authenticate with the original arguments.
 */
package com.neusoft.si.lvrip.lib.manager;

import android.content.Context;
import android.text.TextUtils;

import com.neusoft.si.facescan.config.FaceScanRunConfig;
import com.neusoft.si.facescan.manager.FaceScanAgent;
import com.neusoft.si.facescan.manager.FaceScanManager;
import com.neusoft.si.facescan.view.activity.FSLoginActivity;
import com.neusoft.si.lib.lvrip.base.storage.IStorageFactory;
import com.neusoft.si.lvrip.lib.config.RipRunConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 直接调用脸验Sdk框架，并在完成后执行融安引擎逻辑。
 * 此外由上层手动选择调用何种脸验Sdk
 */

public class CommRipManager {
    /** RIP融安配置项存储名称 */
    public static final String RIP_STORAGE_NAME = "SN-RIP";

    /**
     * Receives collection requests from the scan flow; when it is null, onNeedCollection does
     * nothing.
     */
    public static CommRipAgent commRipAgent;

    /**
     * Overwritten by every five-argument authenticate call, even one that returns early on bad
     * input.
     */
    public static Map<String, String> ExtParams = new HashMap<>();

    public static String FACE_TYPE_BAIDU = "baidu";
    public static String FACE_TYPE_FACE = "face";

    /**
     * Set only after faceType passes both checks, so a rejected call keeps the previous value.
     */
    public static String CurrentFaceType = "";

    /**
     * Read when the scan config is built, so a RIP re-entry reuses whatever value was stored last.
     */
    public static boolean IsBackAvailable = true;

    public static void authenticate(final Context context,
                                    final String region,
                                    final String scope,
                                    final String faceType,
                                    boolean isBackAvailable,
                                    Map<String, String> extParams,
                                    CommRipAgent commRipAgent){
        CommRipManager.commRipAgent = commRipAgent;
        IsBackAvailable = isBackAvailable;
        authenticate(context, region, scope, faceType, extParams);
    }

    public static void authenticate(final Context context,
                                    final String region,
                                    final String scope,
                                    final String faceType,
                                    final Map<String, String> extParams){
        ExtParams = extParams;
        // A missing context or any empty string ends the call silently, with no callback to the
        // agent.
        if (context == null || TextUtils.isEmpty(region) || TextUtils.isEmpty(scope) || TextUtils.isEmpty(faceType)){
            return;
        }

        final String grantType;
        String registType;
        final String strFaceType;

        // "baidu" gives grant "baidu_match", face type "baidu" and no regist type; "face" gives
        // grant "face", face type "FACE" and regist type "pface"; anything else returns.
        if (faceType.equals(FACE_TYPE_BAIDU)){
            strFaceType = "baidu";
            grantType = "baidu_match";
            registType = "";
        }else if (faceType.equals(FACE_TYPE_FACE)){
            grantType = "face";
            strFaceType = "FACE";
            registType = "pface";
        }else {
            return;
        }

        CurrentFaceType = faceType;

        FaceScanManager.run(context, new FaceScanAgent() {
            @Override
            public void onNeedCollection(final HashMap<String, String> map) {
                if (CommRipManager.commRipAgent != null){
                    // Closes the scan login screen through its static instance before passing the
                    // map on.
                    FSLoginActivity.instance.finish();
                    CommRipManager.commRipAgent.onNeedCollection(map);
                }
            }

            @Override
            public void executeResult(IStorageFactory storageFactory, boolean isSuccess) {
                // The success flag and storage factory are not consulted; RIP always starts with
                // the scan's region, grant type, scope and storage name.
                RipManager.run(context, new RipAgent() {
                    @Override
                    public void onRipDone() {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onTurntoNextRip() {
                        // Restarts the whole flow with the first call's arguments, which also
                        // resets ExtParams to that extParams.
                        CommRipManager.authenticate(context, region, scope, faceType, extParams);
                    }
                }, RipRunConfig.newBuilder()
                        .withRegion(region)
                        .withGrantType(grantType)
                        .withScopeExists(scope)
                        .withScopeAuth(scope)
                        .withStorageName(RIP_STORAGE_NAME)
                        .build());
            }
        }, FaceScanRunConfig.newBuilder()
                .withRegion(region)
                .withGrantType(grantType)
                .withFaceType(strFaceType)
                .withRegistType(registType)
                .withScopeExists(scope)
                .withScopeAuth(scope)
                .withStorageName(RIP_STORAGE_NAME)
                .withIsBackAvailable(IsBackAvailable)
                .build());
    }
}
