/*
 * Runs the customer login, then decides whether they must book face modelling or may go on to face
 * identification. The steps run as a chain of asynchronous APIService calls: login, then
 * checkIfAppoint, then ifCanIdentify. Every reply comes back to onSuccess or onFailure and is
 * routed by its tag. Name, ID number, sysNo and phone are stored in the static PersonInfoParams
 * fields, which AEyeResultActivity later reads. Only once identification is allowed does the user
 * enter a phone number and choose a camera before the result screen opens.
 */
package com.syrirex.jiuquan.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syrirex.android.uitls.MResource;
import com.syrirex.jiuquan.base.AEyeBaseActivity;
import com.syrirex.jiuquan.bean.CheckIfAppointBean;
import com.syrirex.jiuquan.bean.LoginBean;
import com.syrirex.jiuquan.callback.CameraTypeListener;
import com.syrirex.jiuquan.callback.DialogListener;
import com.syrirex.jiuquan.callback.InputCallback;
import com.syrirex.jiuquan.face.FaceSDKHelper;
import com.syrirex.jiuquan.https.APIService;
import com.syrirex.jiuquan.https.base.BaseCallback;
import com.syrirex.jiuquan.params.PersonInfoParams;
import com.syrirex.jiuquan.view.CameraTypeDialog;
import com.syrirex.jiuquan.view.InputDialog;

/**
 * @describe 客户登录界面（可以进行人脸比对和自动跳转建模）
 */
public class AEyeLoginActivity extends AEyeBaseActivity implements BaseCallback {

    private EditText etLoginName;
    private EditText etLoginId;
    private Button btnLogin;
    /**
     * Trimmed, validated input from the latest attempt; onSuccess copies these into
     * PersonInfoParams after login, so they must be set before the request is sent.
     */
    private String name;
    private String idcard;
    /**
     * Kept so a repeated call can cancel the previous input dialog first.
     */
    private InputDialog inputDialog = null;
    /**
     * Created lazily once and reused; its texts and listener are set again on every
     * selectCameraType call.
     */
    private CameraTypeDialog typeDialog;

    @Override
    public int getLayoutId() {
        return MResource.getIdByName(getApplicationContext(), "layout", "aeye_login");
    }

    @Override
    public void initView() {
        etLoginName = (EditText) findViewById(MResource.getIdByName(getApplicationContext(), "id", "etLoginName"));
        etLoginId = (EditText) findViewById(MResource.getIdByName(getApplicationContext(), "id", "etLoginId"));
        btnLogin = (Button) findViewById(MResource.getIdByName(getApplicationContext(), "id", "btnLogin"));
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                insurdLogin();
            }
        });
    }


    private void insurdLogin() {
        // Shared person info is cleared before validation, so data from a previous attempt never
        // survives, even when this attempt is rejected.
        PersonInfoParams.clearInfo();

        name = etLoginName.getText().toString().trim();
        idcard = etLoginId.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idcard)) {
            showToast("姓名或者证件号码不能为空");
            return;
        }
        // After trim only inner spaces remain, so for example "A B" is refused here.
        if (name.contains(" ")) {
            showToast("非法姓名,请不要输入空格");
            return;
        }
        if (idcard.contains(" ")) {
            showToast("非法身份证号,请不要输入空格");
            return;
        }
        // Upper-cases letters in the ID number, e.g. "12345x" becomes "12345X", before it is sent
        // and stored.
        idcard = idcard.toUpperCase();
        userLogin(name, idcard);
    }

    private void userLogin(String name, String idcard) {
        // The loading dialog is hidden again in onComplete.
        showLoadingDialog();
        APIService.getInstance().login(name, idcard, this);
    }

    private void checkIfAppoint(long sysNo) {
        showLoadingDialog();
        APIService.getInstance().checkIfAppoint(sysNo, this);
    }


    @Override
    public void onSuccess(String tag, Object object, String message) {
        if (object == null || isFinishing()) {
            return;
        }

        // The tag tells which of the chained requests replied.
        if ("userLogin".equals(tag)) {
            LoginBean bean = (LoginBean) object;
            PersonInfoParams.sysNo = bean.getSysNo();
            PersonInfoParams.p_name = name;
            PersonInfoParams.p_id = idcard;
            checkIfAppoint(PersonInfoParams.sysNo);
        } else if ("appCheckIfAppoint".equals(tag)) {
            CheckIfAppointBean bean = (CheckIfAppointBean) object;
            // Status 0 goes straight to model creation. Otherwise the audit status decides: 0
            // means waiting, 2 means rejected, and any other value goes on to the ifCanIdentify
            // check.
            if (bean.getAppointModelStatus() == 0) {
                openActivity(AEyeCreateModelActivity.class);
            } else {
                if (bean.getAuditStatus() == 0) {
                    showNoticeDlg("您已提交建模申请，正在审核，请稍后再查。");
                } else if (bean.getAuditStatus() == 2) {
                    String reason = bean.getRejectReason();
                    faceCreateCheckReject(reason);
                } else {
                    noticeMsg();
                }
            }
        } else if ("ifCanIdentify".equals(tag)) {
            // Reaching this branch means identification is allowed, so the phone number is asked
            // for next.
            showInputPhoneDialog();
        }
    }

    @Override
    public void onFailure(String tag, int errorCode, String error) {
        if ("ifCanIdentify".equals(tag)) {
            showNoticeDlg(error);
        } else if ("appCheckIfAppoint".equals(tag) && errorCode == 204) {
            showNoticeDlg("您还没有人脸模板，是否立即进行预约建模？", true, new DialogListener() {
                @Override
                public void onSubmit() {
                    openActivity(AEyeCreateModelActivity.class);
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            showToast(error);
        }
    }

    @Override
    public void onError(String e) {
        showToast(e);
    }

    @Override
    public void onComplete() {
        hideLoadingDialog();
    }

    private void showInputPhoneDialog() {
        // The old dialog is cancelled and dropped so only one phone dialog is ever shown.
        if (inputDialog != null) {
            inputDialog.cancelDialog();
            inputDialog = null;
        }
        inputDialog = new InputDialog(this);
        inputDialog.setOnInputCallback(new InputCallback() {
            @Override
            public void onConfirm(String phone) {
                // Stored for AEyeResultActivity, which sends it with personIdentify.
                PersonInfoParams.p_phone = phone;
                selectCameraType();
            }

            @Override
            public void onCancel() {

            }
        }).showDialog();
    }

    private void faceCreateCheckReject(String reason) {
        String hint;
        // The server's reason is shown only when it is non-empty and differs from the literal
        // "预约建模"; otherwise a generic hint is used.
        if (TextUtils.isEmpty(reason) || "预约建模".equals(reason)) {
            hint = "人脸建模审核驳回,请重新进行人脸预约建模";
        } else {
            hint = "人脸建模审核驳回：\n" + reason + "\n请重新进行人脸预约建模";
        }

        showNoticeDlg(hint, true, new DialogListener() {
            @Override
            public void onSubmit() {
                openActivity(AEyeCreateModelActivity.class);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void noticeMsg() {
        ifCanIdentify();
    }

    private void ifCanIdentify() {
        showLoadingDialog();
        // "CGRZ" is passed as is, together with the sysNo saved after login.
        APIService.getInstance().ifCanIdentify("CGRZ", PersonInfoParams.sysNo, this);
    }


    private void selectCameraType() {
        if (typeDialog == null) {
            typeDialog = new CameraTypeDialog(this);
        }
        typeDialog.setTypeTitle("请选择认证方式").setOwnText("前置摄像头").setOther("后置摄像头").setOnClickListener(new CameraTypeListener() {
            @Override
            public void onTypeOwn() {
                // The front option sets camera type 1 and the back option sets 0;
                // AEyeResultActivity then opens the face SDK with that setting.
                FaceSDKHelper.getInstance().setCameraType(1);
                openActivity(AEyeResultActivity.class);
            }

            @Override
            public void onTypeOther() {
                FaceSDKHelper.getInstance().setCameraType(0);
                openActivity(AEyeResultActivity.class);
            }

            @Override
            public void onTypeCancel() {
                // Cancelling only hides the loading dialog, so the user stays on the login screen.
                hideLoadingDialog();
            }
        }).showDialog();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shared person info is wiped when this screen is destroyed.
        PersonInfoParams.clearInfo();
    }

}
