/*
 * Drives ID-number login, showing only the buttons the run config enables. Face login first asks
 * the server whether the ID exists and is active. It then captures a face and posts it for a
 * token, runs OCR authorisation followed by activation, or runs activation alone. Password login
 * and activation return a "result" string through onActivityResult, while face login builds its
 * own outcome, and each path ends in LoginResultActivity. The session singleton carries the ID
 * number and token between steps, so readIdNo must succeed before any of these flows start.
 */
package com.neusoft.si.lvlogin.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.idl.face.platform.CameraTypeEnum;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.base.ui.activity.SiActivity;
import com.neusoft.si.lib.lvrip.base.actionbar.SiActionBar;
import com.neusoft.si.lib.lvrip.base.config.proxy.StorageConfigProxy;
import com.neusoft.si.lib.lvrip.base.netCtrl.adapter.ISRestAdapter;
import com.neusoft.si.lib.lvrip.base.netCtrl.callback.ISCallback;
import com.neusoft.si.lib.lvrip.base.singleton.AbsSingleton;
import com.neusoft.si.lib.lvrip.base.storage.StorageFactory;
import com.neusoft.si.lib.lvrip.base.token.NAuthToken;
import com.neusoft.si.lvlogin.R;
import com.neusoft.si.lvlogin.bean.ExistDTO;
import com.neusoft.si.lvlogin.config.LoginRunConfig;
import com.neusoft.si.lvlogin.config.proxy.LoginConfigProxy;
import com.neusoft.si.lvlogin.manager.ActivityManager;
import com.neusoft.si.lvlogin.manager.LoginManager;
import com.neusoft.si.lvlogin.net.LoginNetInf;
import com.neusoft.si.lvlogin.operator.OperatorActivationActivity;
import com.neusoft.si.lvlogin.operator.auth.OcrAuthActivity;
import com.neusoft.sdk.bean.CompareResultBean;
import com.neusoft.sdk.configure.Configuration;
import com.neusoft.sdk.configure.LicenseConfig;
import com.neusoft.sdk.manager.CommBDFaceAgent;
import com.neusoft.sdk.manager.CommBDFaceManager;
import com.neusoft.sdk.utils.ImageUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * 登录：输入身份证号，按运行配置以人脸登录（未实名激活的先激活，配置了 OCR 注册的先取得证件识别授权）或密码登录，
 * 或转去注册；
 * 结果交给 LoginResultActivity。
 */
public class LoginActivity extends SiActivity {

    /**
     * REQUEST_RESULT is shared by password login and activation, and both return a "result" extra;
     * REQUEST_OCR_AUTH only leads on to activation.
     */
    private static final int REQUEST_RESULT = 1;
    private static final int REQUEST_OCR_AUTH = 2;
    private static final String HOST = "api.example:10443";

    /**
     * Read once in onCreate; it supplies scope, grant types and which buttons appear.
     */
    private LoginRunConfig config;
    /**
     * Session object from the configured storage; it holds the ID number, ID type and token that
     * later requests and steps read.
     */
    private AbsSingleton singleton;
    private EditText idNoEdit;
    private TextView msgText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_login_activity_login);
        ActivityManager.getInstance().addActivity(this);
        config = LoginConfigProxy.getInstance().getRunConfig();
        // 登录流程里的每次人脸采集（含实名激活）都用此范围取人脸设置
        Configuration.getInstance().setScope(config.getScope());
        // Looked up by the run config's storage name, with the storage config's value for that
        // name as second argument; RegisterActivity gets its session the same way.
        singleton = StorageFactory.getFactory(config.getStorageName()).getSingleton(this,
                StorageConfigProxy.getInstance().getRunConfig().getValue(config.getStorageName()));
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        // The back arrow goes through onBackPressed so the login agent is told of the cancel.
        if (config.isCanGoBack()) {
            SiActionBar.getTitleAndBackActionBar(getActionBar(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            }, "登录");
        } else {
            SiActionBar.getTitleActionBar(getActionBar(), "登录");
        }
        idNoEdit = (EditText) findViewById(R.id.et_login_idno);
        msgText = (TextView) findViewById(R.id.tv_login_msg);
        // A disabled login way is hidden with GONE, so its click handler cannot fire.
        findViewById(R.id.btn_face_login).setVisibility(config.isFaceLogin() ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_password_login).setVisibility(config.isUserLogin() ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_register).setVisibility(config.isUserRegister() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initEvent() {
        findViewById(R.id.btn_face_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (readIdNo()) {
                    checkExist();
                }
            }
        });
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                // Finishing here takes LoginActivity off the back stack; registration reports
                // through LoginResultActivity instead.
                finish();
            }
        });
        findViewById(R.id.btn_password_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (readIdNo()) {
                    // Passes the ID number stored by readIdNo rather than the raw field text, so
                    // the password screen gets the normalised value.
                    startActivityForResult(new Intent(LoginActivity.this, TestPasswordActivity.class)
                            .putExtra("idCard", singleton.getIdNo()), REQUEST_RESULT);
                }
            }
        });
    }

    private boolean readIdNo() {
        // Trimmed and upper-cased so a lowercase check letter passes: "11010519491231002x" becomes
        // "11010519491231002X" and matches 17 digits plus a digit or X. Only length and characters
        // are checked, not the checksum.
        String idNo = idNoEdit.getText().toString().trim().toUpperCase();
        if (!idNo.matches("\\d{17}[\\dX]")) {
            showMessage("请输入18位身份证号");
            return false;
        }
        // The session is written only on success, with ID type "1"; a rejected entry leaves the
        // previous values in place.
        singleton.setIdNo(idNo);
        singleton.setIdType("1");
        return true;
    }

    private void showMessage(String msg) {
        // Shown both inline and as a toast, so the message stays visible after the toast fades.
        msgText.setText(msg);
        showToast(msg);
    }

    private LoginNetInf netInf() {
        // A new adapter is built for every request; nothing is cached between calls.
        return new ISRestAdapter<>(this, HOST, LoginNetInf.class).create();
    }

    /** 已激活的人脸登录，未激活的先实名激活 */
    private void checkExist() {
        // Uses the face-exist grant type, not the face-login one, to ask whether the ID is
        // registered and active.
        Map<String, String> params = new HashMap<>();
        params.put("username", singleton.getIdNo());
        params.put("scope", config.getScope());
        params.put("grant_type", config.getFaceExistGrantType());
        netInf().exist(params).enqueue(new ISCallback<ExistDTO>(this, ExistDTO.class) {
            @Override
            public void onSuccess(int code, ExistDTO dto) {
                // Branch order matters. An unknown ID stops here. An inactive ID with OCR register
                // goes to OCR authorisation, whose RESULT_OK then calls activate. Any other
                // inactive ID activates directly, and an active ID goes to face capture.
                if (!dto.isExist()) {
                    showMessage("未查询到该身份证号的参保信息");
                } else if (!dto.isActive() && config.isOcrRegister()) {
                    startActivityForResult(new Intent(LoginActivity.this, OcrAuthActivity.class), REQUEST_OCR_AUTH);
                } else if (!dto.isActive()) {
                    activate();
                } else {
                    captureFace();
                }
            }

            @Override
            public void onFailure(NetErrorKind kind, String msg) {
                showMessage(msg);
            }
        });
    }

    private void activate() {
        // Activation shares REQUEST_RESULT, so its "result" extra goes to LoginResultActivity and
        // does not continue to face capture.
        startActivityForResult(new Intent(this, OperatorActivationActivity.class), REQUEST_RESULT);
    }

    private void captureFace() {
        // Offline liveness capture with the front camera. Only onSyncSuccess continues, to
        // faceLogin, and onFail shows the message. Cancel, async result and token error do
        // nothing, leaving the user on this screen.
        CommBDFaceManager.detectOffline(this, LicenseConfig.licenseID, LicenseConfig.licenseFileName, 15,
                CameraTypeEnum.FRONT, true, new CommBDFaceAgent() {
                    @Override
                    public void onSyncSuccess(HashMap<String, String> images) {
                        faceLogin(images);
                    }

                    @Override
                    public void onAsyncSuccess(CompareResultBean result) {
                    }

                    @Override
                    public void onFail(String msg) {
                        showMessage(msg);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onTokenError() {
                    }
                });
    }

    private void faceLogin(HashMap<String, String> images) {
        // A null body means no usable image; it is reported as a liveness error and no request is
        // sent.
        MultipartBody body = ImageUtil.imageBody(this, images);
        if (body == null) {
            showMessage(getString(R.string.msg_error_face_live));
            return;
        }
        netInf().faceAuth(singleton.getIdNo(), config.getScope(), config.getFaceLoginGrantType(), body)
                .enqueue(new ISCallback<NAuthToken>(this, NAuthToken.class) {
                    @Override
                    public void onSuccess(int code, NAuthToken token) {
                        // Token goes into the session first; showOutcome with null error then
                        // reports success.
                        singleton.setToken(token);
                        LoginResultActivity.showOutcome(LoginActivity.this, null);
                    }

                    @Override
                    public void onFailure(NetErrorKind kind, String msg) {
                        // The failure text is kept in the session as well as passed to the result
                        // screen.
                        singleton.setLiveLoginErrorMsg(msg);
                        LoginResultActivity.showOutcome(LoginActivity.this, msg);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OCR success moves on to activation, while a cancelled OCR returns silently. A
        // REQUEST_RESULT with no data is ignored.
        if (requestCode == REQUEST_OCR_AUTH && resultCode == RESULT_OK) {
            activate();
        } else if (requestCode == REQUEST_RESULT && resultCode == RESULT_OK && data != null) {
            LoginResultActivity.show(this, data.getStringExtra("result"));
        }
    }

    @Override
    public void onBackPressed() {
        // Tells the registered login agent, if any, of the cancel before the activity closes.
        if (LoginManager.getAgent() != null) {
            LoginManager.getAgent().onCancel();
        }
        super.onBackPressed();
    }
}
