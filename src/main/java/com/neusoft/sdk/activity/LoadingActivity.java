/*
 * Runs a face-capture flow. Once the needed permissions pass (checked on Android 6.0 and later),
 * it fetches a capture configuration, applies it to the face SDK and launches either an
 * action-liveness screen or a silent detection screen. The "type" Intent extra picks the mode.
 * Sync mode starts the capture screen and closes at once. Both async modes wait for the capture
 * result, then upload the images kept in FaceResultBase64.base64ImageMap for comparison or search.
 * Outcomes are reported through the agent from CommBDFaceManager, and a progress dialog covers
 * each network call.
 */
package com.neusoft.sdk.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.idl.face.platform.CameraTypeEnum;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.fasterxml.jackson.core.type.TypeReference;
import com.neusoft.commbaiduface.R;
import com.neusoft.sdk.anno.DefaultPermission;
import com.neusoft.sdk.anno.PermissionInf;
import com.neusoft.sdk.bean.CompareResultBean;
import com.neusoft.sdk.bean.FaceConfigBean;
import com.neusoft.sdk.configure.Configuration;
import com.neusoft.sdk.manager.CommBDFaceAgent;
import com.neusoft.sdk.manager.CommBDFaceManager;
import com.neusoft.sdk.net.CommFaceNetInf;
import com.neusoft.sdk.net.ISCallback;
import com.neusoft.sdk.net.ISRestAdapter;
import com.neusoft.sdk.utils.FaceActionTypeEnum;
import com.neusoft.sdk.utils.FaceResultBase64;
import com.neusoft.sdk.utils.ImageUtil;
import com.neusoft.sdk.view.CustomPD;
import com.neusoft.si.base.net.error.NetErrorKind;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class LoadingActivity extends LocalSiPermissionActivity {

    /**
     * dismissPD sets this to null and showPD creates a new one when it is null, so each network
     * call gets a fresh dialog.
     */
    private CustomPD cpd;
    private CommBDFaceAgent faceAgent;
    /**
     * The launching Intent must carry a FaceActionTypeEnum under "type". initData,
     * getAsyncFaceConfig and startFace all switch on it.
     */
    private FaceActionTypeEnum faceActionType;
    /**
     * Taken from the async configuration response and sent with the later compare or search
     * upload. Sync mode never sets it.
     */
    private String access;
    /**
     * Request codes that tell onActivityResult which upload should follow a successful capture.
     */
    private static final int RESULT_FOR_ASYNC_COMPARE = 101;
    private static final int RESULT_FOR_ASYNC_SEARCH = 102;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        faceActionType = (FaceActionTypeEnum) getIntent().getSerializableExtra("type");
        //初始化控件
        initView();
        //初始化事件
        initEvent();
    }

    public void initView() {
        cpd = new CustomPD(LoadingActivity.this, R.style.CustomLoadingTheme);
    }

    public void initData() {
        // Clearing the shared static map keeps images from an earlier capture out of this upload.
        FaceResultBase64.base64ImageMap.clear();
        // The agent is read here, once permissions have passed, and used by the configuration
        // callbacks and by onBackPressed.
        faceAgent = CommBDFaceManager.getAgent();
        switch (faceActionType) {
            case SYNC_DETECT:
                // 同步
                getSyncFaceConfig();
                break;
            case ASYNC_COMPARE: {
                // 异步，比对
                getAsyncFaceConfig();
                break;
            }
            case ASYNC_SEARCH: {
                // 异步，搜索
                getAsyncFaceConfig();
                break;
            }
            default:
                break;
        }
    }

    public void initEvent() {
        // Before Android 6.0, permissions are granted at install time, so the flow starts at once.
        // Otherwise handlePermission continues it from its callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onPermissionPassed();
        } else {
            handlePermission();
            return;
        }
    }

    private void onPermissionPassed() {
        initData();
    }

    private void alertAndFinish(String msg) {
        // The alert is not cancelable, so its only exit is the button, which also closes the
        // activity.
        new AlertDialog.Builder(LoadingActivity.this)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        LoadingActivity.this.finish();
                    }
                }).setCancelable(false).create().show();
    }

    /**
     * 获取人脸识别采集同步配置
     */
    private void getSyncFaceConfig() {
        CommFaceNetInf service = new ISRestAdapter<>(this, "face.service.example:10443", CommFaceNetInf.class).create();
        // If no service is created, the method returns before any dialog is shown or any callback
        // fires.
        if (service == null) {
            return;
        }

        showPD();
        // The activity finishes right after the capture screen starts. That screen is launched
        // without a request code, so no result comes back here. A null response is reported as a
        // network failure.
        service.getSyncFaceConfig(Configuration.getInstance().getScope(), "a", getPackageName()).enqueue(new ISCallback<FaceConfigBean>(this, FaceConfigBean.class) {
            @Override
            public void onSuccess(int code, FaceConfigBean response) {
                dismissPD();
                if (response != null) {
                    boolean isActionMode = setFaceConfig(response);
                    startFace(isActionMode);
                } else {
                    faceAgent.onFail(getString(R.string.msg_error_iscallback_net_failed));
                }
                //关闭当前Activity
                finish();
            }

            @Override
            public void onFailure(NetErrorKind kind, String message) {
                dismissPD();
                // A null, empty or whitespace-only message falls back to the generic
                // network-failure text.
                if (message != null && message.trim().length() > 0) {
                    faceAgent.onFail(message);
                } else {
                    faceAgent.onFail(getString(R.string.msg_error_iscallback_net_failed));
                }
                //关闭当前Activity
                finish();
            }
        });
    }

    /**
     * 获取人脸识别采集异步配置
     */
    private void getAsyncFaceConfig() {
        CommFaceNetInf service = new ISRestAdapter<>(this, "face.service.example:10443", CommFaceNetInf.class).create();
        if (service == null) {
            return;
        }
        showPD();
        // The compare-config request is the starting value for any type. The switch replaces it
        // with the search-config request only for ASYNC_SEARCH.
        Call<FaceConfigBean> call = service.getAsyncFaceConfig("a", getPackageName(), Configuration.getInstance().getTokenParam());
        switch (faceActionType) {
            case ASYNC_COMPARE: {
                // 异步，比对
                call = service.getAsyncFaceConfig("a", getPackageName(), Configuration.getInstance().getTokenParam());
                break;
            }
            case ASYNC_SEARCH: {
                // 异步，搜索
                call = service.getAsyncFaceSearchConfig("a", getPackageName(), Configuration.getInstance().getTokenParam());
                break;
            }
            default:
                break;
        }

        call.enqueue(new ISCallback<FaceConfigBean>(this, FaceConfigBean.class) {
            @Override
            public void onSuccess(int code, FaceConfigBean response) {
                dismissPD();
                if (response != null) {
                    boolean isActionMode = setFaceConfig(response);
                    access = response.getAccess();
                    startFace(isActionMode);
                } else {
                    faceAgent.onFail(getString(R.string.msg_error_iscallback_net_failed));
                    //关闭当前Activity
                    finish();
                }

            }

            @Override
            public void onFailure(NetErrorKind kind, String message) {
                dismissPD();
                // An AUTH error is reported through onTokenError instead of onFail.
                if (kind == NetErrorKind.AUTH) {
                    faceAgent.onTokenError();
                } else {
                    if (message != null && message.trim().length() > 0) {
                        faceAgent.onFail(message);
                    } else {
                        faceAgent.onFail(getString(R.string.msg_error_iscallback_net_failed));
                    }
                }
                //关闭当前Activity
                finish();
            }
        });
    }

    /**
     * setting face config
     *
     * @param bean
     */
    private boolean setFaceConfig(FaceConfigBean bean) {
        boolean isActionMode = false;
        // config action
        if ("action".equals(bean.getAct())) {
            isActionMode = true;
        } else if ("silent".equals(bean.getAct())) {
            isActionMode = false;
        }

        //activity model
        List<LivenessTypeEnum> livenessTypeList = new ArrayList<>();
        String act_list = bean.getAct_list();
        if (isActionMode && !TextUtils.isEmpty(act_list)) {
            // The split does not trim entries, so "eye, mouth" yields "eye" and " mouth", and only
            // Eye is recognised. Unknown entries are skipped.
            String[] act_array = act_list.split(",");
            List<String> acts = Arrays.asList(act_array);

            for (String act : acts) {
                if ("eye".equals(act)) {
                    livenessTypeList.add(LivenessTypeEnum.Eye);
                } else if ("mouth".equals(act)) {
                    livenessTypeList.add(LivenessTypeEnum.Mouth);
                } else if ("up".equals(act)) {
                    livenessTypeList.add(LivenessTypeEnum.HeadUp);
                } else if ("down".equals(act)) {
                    livenessTypeList.add(LivenessTypeEnum.HeadDown);
                } else if ("left".equals(act)) {
                    livenessTypeList.add(LivenessTypeEnum.HeadLeft);
                } else if ("right".equals(act)) {
                    livenessTypeList.add(LivenessTypeEnum.HeadRight);
                } else if ("shake".equals(act)) {
                    livenessTypeList.add(LivenessTypeEnum.HeadLeftOrRight);
                }
            }
        }
        // Example: act "action" with act_list "nod" gives an empty list, so the flow falls back to
        // silent detection. act_list "eye,shake" gives [Eye, HeadLeftOrRight] and keeps action
        // mode.
        if (livenessTypeList.isEmpty()) {
            isActionMode = false;
        }

        // config timeout
        int timeout = bean.getTimeout();
        // The timeout is in seconds. A missing or non-positive value becomes 15, which is 15000 ms
        // after the conversion below.
        if (timeout <= 0) {
            timeout = 15;
        }

        // camera
        CameraTypeEnum cameraType = CameraTypeEnum.FRONT;
        String camera = bean.getCamera();
        if ("front".equals(camera)) {
            cameraType = CameraTypeEnum.FRONT;
        } else if ("back".equals(camera)) {
            cameraType = CameraTypeEnum.BACK;
        } else if ("option".equals(camera)) {
            cameraType = CameraTypeEnum.OPTION;
        } else if ("optionback".equals(camera)) {
            cameraType = CameraTypeEnum.OPTIONBACK;
        }

        // The SDK's current config object is changed and set back, so any settings not touched
        // here keep their values.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        // 设置活体动作
        config.setLivenessTypeList(livenessTypeList);
        // 设置超时时间
        config.setDetectTimeOut(timeout * 1000L);
        config.setLivenessTimeOut(timeout * 1000L);

        config.setCameraTypeEnum(cameraType);
        FaceSDKManager.getInstance().setFaceConfig(config);

        return isActionMode;
    }

    /**
     * 启动界面
     *
     * @param isActionMode
     */
    private void startFace(boolean isActionMode) {
        // The liveness screen is used only in action mode. The detection screen also receives
        // isNeedCompare = true. isSync tells either screen which flow launched it.
        Intent intent = null;
        if (isActionMode) {
            intent = new Intent(LoadingActivity.this, FaceLivenessExpActivity.class);
        } else {
            intent = new Intent(LoadingActivity.this, FaceDetectExpActivity.class);
            intent.putExtra("isNeedCompare", true);
        }

        // Only the async modes wait for a result, each under its own request code, so
        // onActivityResult knows whether to compare or to search.
        switch (faceActionType) {
            case SYNC_DETECT:
                intent.putExtra("isSync", true);
                startActivity(intent);
                break;
            case ASYNC_COMPARE: {
                intent.putExtra("isSync", false);
                startActivityForResult(intent, RESULT_FOR_ASYNC_COMPARE);
                break;
            }
            case ASYNC_SEARCH: {
                intent.putExtra("isSync", false);
                startActivityForResult(intent, RESULT_FOR_ASYNC_SEARCH);
                break;
            }
            default:
                break;
        }
    }

    private void showPD() {
        if (cpd == null) {
            cpd = new CustomPD(LoadingActivity.this, R.style.CustomLoadingTheme);
        }

        // The dialog is not shown on an activity that is already finishing, and it is not shown
        // twice.
        if (!isFinishing() && cpd != null && !cpd.isShowing()) {
            cpd.show();
        }
    }

    private void dismissPD() {
        if (cpd != null && cpd.isShowing()) {
            cpd.dismiss();
        }
        // Clearing the reference makes the next showPD build a new dialog.
        cpd = null;
    }

    private void faceCompare(HashMap<String, String> base64ImageMap) {
        // A missing or empty capture is reported as a liveness failure, and the activity closes
        // without a network call.
        if (base64ImageMap == null || base64ImageMap.isEmpty()) {
            CommBDFaceManager.getAgent().onFail(getString(R.string.msg_error_face_live));
            finish();
            return;
        }
        CommFaceNetInf service = new ISRestAdapter<>(this, "face.service.example:10443", CommFaceNetInf.class).create();
        if (service == null) {
            return;
        }
        showPD();

        // Each base64 entry becomes a file. The loop moves files whose names start with
        // "bestImage" to the front and keeps the rest in their original order, so [a, bestImage1,
        // b] becomes [bestImage1, a, b].
        List<File> fileList = ImageUtil.base64toFile(this, base64ImageMap);
        List<File> resultList = new ArrayList<>();

        List<File> noBestImageList = new ArrayList<>();
        //图片排序，确保第一张图片是bestImage
        for (File file : fileList) {
            if (file.getName().startsWith("bestImage")) {
                resultList.add(file);
            } else {
                noBestImageList.add(file);
            }
        }
        resultList.addAll(noBestImageList);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Each file that exists becomes a form part named "image", in that order. Missing files
        // are skipped silently.
        for (File file : resultList) {
            if (file.exists()) {
                MediaType imageType = MediaType.parse("image/*");
                builder.addFormDataPart("image", file.getName(), RequestBody.create(imageType, file));
            }
        }
        service.asynCompare("a", getPackageName(), access, builder.build()).enqueue(new ISCallback<CompareResultBean>(LoadingActivity.this, new TypeReference<CompareResultBean>() {
        }) {
            @Override
            public void onSuccess(int code, CompareResultBean response) {
                dismissPD();
                if (response != null) {
                    CommBDFaceManager.getAgent().onAsyncSuccess(response);
                } else {
                    CommBDFaceManager.getAgent().onFail(getString(R.string.msg_error_face_compare));
                }
                //关闭当前Activity
                finish();
            }

            @Override
            public void onFailure(NetErrorKind kind, String message) {
                dismissPD();
                // Unlike the configuration failures, the message is passed on as it is, even if it
                // is null or blank.
                CommBDFaceManager.getAgent().onFail(message);
                //关闭当前Activity
                finish();
            }
        });
    }

    /**
     * Same steps as faceCompare, but the upload goes to the search endpoint, and a null response
     * reports the search-failure text.
     */
    private void faceSearch(HashMap<String, String> base64ImageMap) {
        if (base64ImageMap == null || base64ImageMap.isEmpty()) {
            CommBDFaceManager.getAgent().onFail(getString(R.string.msg_error_face_live));
            finish();
            return;
        }
        CommFaceNetInf service = new ISRestAdapter<>(this, "face.service.example:10443", CommFaceNetInf.class).create();
        if (service == null) {
            return;
        }
        showPD();

        List<File> fileList = ImageUtil.base64toFile(this, base64ImageMap);
        List<File> resultList = new ArrayList<>();

        List<File> noBestImageList = new ArrayList<>();
        //图片排序，确保第一张图片是bestImage
        for (File file : fileList) {
            if (file.getName().startsWith("bestImage")) {
                resultList.add(file);
            } else {
                noBestImageList.add(file);
            }
        }
        resultList.addAll(noBestImageList);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        for (File file : resultList) {
            if (file.exists()) {
                MediaType imageType = MediaType.parse("image/*");
                builder.addFormDataPart("image", file.getName(), RequestBody.create(imageType, file));
            }
        }
        service.asynSearch("a", getPackageName(), access, builder.build()).enqueue(new ISCallback<CompareResultBean>(LoadingActivity.this, new TypeReference<CompareResultBean>() {
        }) {
            @Override
            public void onSuccess(int code, CompareResultBean response) {
                dismissPD();
                if (response != null) {
                    CommBDFaceManager.getAgent().onAsyncSuccess(response);
                } else {
                    CommBDFaceManager.getAgent().onFail(getString(R.string.msg_error_face_search));
                }
                //关闭当前Activity
                finish();
            }

            @Override
            public void onFailure(NetErrorKind kind, String message) {
                dismissPD();
                CommBDFaceManager.getAgent().onFail(message);
                //关闭当前Activity
                finish();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as the user leaving the capture screen, closes
        // this activity without calling the agent.
        if (requestCode == RESULT_FOR_ASYNC_COMPARE) {
            if (resultCode == Activity.RESULT_OK) {
                faceCompare(FaceResultBase64.base64ImageMap);
            } else {
                //关闭当前Activity
                finish();
            }
        } else if (requestCode == RESULT_FOR_ASYNC_SEARCH) {
            if (resultCode == Activity.RESULT_OK) {
                faceSearch(FaceResultBase64.base64ImageMap);
            } else {
                //关闭当前Activity
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The agent hears about the cancel before the activity closes.
        super.onBackPressed();
        faceAgent.onCancel();
        //关闭当前Activity
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes any progress dialog still showing when the activity is destroyed.
        dismissPD();
    }

    //////////////////////////////  permission handle
    private void handlePermission() {
        // The permission defaults are set before checkAll is called.
        initDefaultPermissions();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onPermissionPassed();
            return;
        }

        this.checkAll(new PermissionInf() {
            @Override
            public void checkSingle(boolean isOk, String permission) {
            }

            @Override
            public void checkAll(boolean isAllOk, List<String> deniedPermissions) {
                // Any denied permission ends in the blocking alert, which closes the activity.
                // Results from checkSingle are ignored.
                if (isAllOk) {
                    onPermissionPassed();
                } else {
                    alertAndFinish("程序运行缺少必要权限，请先去设置中开启权限，再启动应用");
                }
            }
        });
    }

    private void initDefaultPermissions() {
        // The two arrays are parallel: each description at an index explains the permission at the
        // same index.
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA
        };
        String[] permissionNeeded = {
                "允许程序读取外部存储",
                "允许程序写入外部存储",
                "允许访问电话状态",
                "允许访问使用照相设备"
        };
        DefaultPermission.getInstance().setDefaultPermission(permissions);
        DefaultPermission.getInstance().setDefaultPermissionNeeded(permissionNeeded);
    }
}
