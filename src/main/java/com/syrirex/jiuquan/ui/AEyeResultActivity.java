/*
 * Captures the face through the FaceSDKHelper singleton, sends the captured images for
 * identification and shows the outcome. It registers itself as the helper's listener and then
 * opens the SDK. When capture succeeds, the two image lists are sent to personIdentify together
 * with phone, name and ID from PersonInfoParams. Every outcome goes to
 * RecogCompleteView.showResult with a code, where 1 is success, 2 is liveness failure, 0 is a
 * failed match and -1 is a failed request, and a success or failure sound is played.
 */
package com.syrirex.jiuquan.ui;

import com.syrirex.android.uitls.MResource;
import com.syrirex.face.uitls.AudioUtils;
import com.syrirex.jiuquan.base.AEyeBaseActivity;
import com.syrirex.jiuquan.bean.PersonIdentifyBean;
import com.syrirex.jiuquan.face.FaceSDKHelper;
import com.syrirex.jiuquan.face.FaceSDKHelperInterface;
import com.syrirex.jiuquan.https.APIService;
import com.syrirex.jiuquan.https.base.BaseCallback;
import com.syrirex.jiuquan.params.PersonInfoParams;
import com.syrirex.jiuquan.view.RecogCompleteInterface;
import com.syrirex.jiuquan.view.RecogCompleteView;

import java.util.List;

/**
 * @describe 人员验证结果界面
 */
public class AEyeResultActivity extends AEyeBaseActivity implements FaceSDKHelperInterface, RecogCompleteInterface, BaseCallback {

    private RecogCompleteView mCompleteView;

    @Override
    public int getLayoutId() {
        return MResource.getIdByName(this, "layout", "aeye_result");
    }

    @Override
    public void initView() {
        mCompleteView = (RecogCompleteView) findViewById(MResource.getIdByName(this, "id", "aeye_recogComplete"));
        mCompleteView.setEvent(this);
        mCompleteView.showTitle();

        // The listener must be set before openFaceSDK so the SDK callbacks reach this activity.
        FaceSDKHelper.getInstance().setSDKHelperInterface(this);
        FaceSDKHelper.getInstance().openFaceSDK(getApplicationContext());
    }

    @Override
    public void onFaceSDKSuccess(List<String> ourImages, List<String> customImages) {
        if (!isFinishing()) {
            showLoadingDialog();
            APIService.getInstance().personIdentify(PersonInfoParams.p_phone, PersonInfoParams.p_name, PersonInfoParams.p_id, ourImages, customImages, this);
        }
    }

    @Override
    public void onFaceSDKFailed(int errorCode, String msg) {
        if (isFinishing()) {
            return;
        }
        // Error -9 closes the screen without showing a result; any other code shows a liveness
        // failure with sound.
        if (-9 == errorCode) {
            defaultFinish();
        } else {
            faceAliveFailed(msg, true);
        }
    }

    @Override
    public void onSuccess(String tag, Object object, String message) {
        if (isFinishing()) {
            return;
        }
        try {
            if ("api.person.identify".equals(tag)) {
                PersonIdentifyBean bean = (PersonIdentifyBean) object;
                // The liveness result is checked first; the match result is read only when
                // liveness is 1. A match result of 1 means success, and anything else shows the
                // server message with code 0.
                if (bean.getAliveResult() != 1) {
                    // 活体检测失败
                    faceAliveFailed("后端活体检测失败......\n请按照引导动作重新进行认证", true);
                    return;
                } else {
                    // 活体检测成功
                    if (bean.getResult() == 1) {
                        faceRecogSuccess();
                    } else {
                        faceRecogFail(0, message);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String tag, int errorCode, String error) {
        // Any failed request shows code -1 with the server's error text.
        faceRecogFail(-1, error);
    }

    @Override
    public void onError(String e) {
        // Transport errors are shown as a liveness failure, without sound.
        faceAliveFailed(e + "\n请重试", false);
    }

    @Override
    public void onComplete() {
        hideLoadingDialog();
    }

    @Override
    public void onCompleteRecog() {
        defaultFinish();
    }

    @Override
    public void onAgain() {
        // Finishes this screen and starts a fresh one, whose initView opens the face SDK again.
        defaultFinish();
        openActivity(AEyeResultActivity.class);
    }

    @Override
    public void onBack() {
        defaultFinish();
    }

    private void playVoiceForResult(boolean result) {
        // Sound errors are caught so the shown result is not affected.
        try {
            int voiceId;
            if (result) {
                voiceId = MResource.getIdByName(getApplication(), "raw", "aeye_success");
            } else {
                voiceId = MResource.getIdByName(getApplication(), "raw", "aeye_failed");
            }
            AudioUtils.playVoice(getApplication(), voiceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void faceAliveFailed(String msg, boolean isPlay) {
        mCompleteView.showResult(2, msg);
        if (isPlay) {
            playVoiceForResult(false);
        }
    }

    private void faceRecogSuccess() {
        mCompleteView.showResult(1, "恭喜您，认证成功");
        playVoiceForResult(true);
    }

    private void faceRecogFail(int result, String msg) {
        mCompleteView.showResult(result, msg);
        playVoiceForResult(false);
    }

}
