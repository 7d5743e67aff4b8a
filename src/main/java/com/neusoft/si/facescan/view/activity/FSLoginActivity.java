/*
 * Checks a person's name and 18-character ID number, asks the login service whether that ID is
 * insured and activated, then opens offline face capture. For an activated ID, the captured images
 * are exchanged for a token through faceAuth. Otherwise the images are dropped,
 * OperatorActivationActivity is started, and its JSON answer is read back in onActivityResult.
 * Both success paths end in done, which persists the shared RipSingleton, reports to the
 * FaceScanManager agent and closes the screen. The singleton filled on the button press is the
 * state every later step reads, and the active flag set by the existence check picks the branch
 * after capture.
 */
package com.neusoft.si.facescan.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.idl.face.platform.CameraTypeEnum;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.base.ui.activity.SiActivity;
import com.neusoft.si.facescan.R;
import com.neusoft.si.facescan.config.FaceScanRunConfig;
import com.neusoft.si.facescan.config.proxy.FaceScanConfigProxy;
import com.neusoft.si.facescan.manager.FaceScanManager;
import com.neusoft.si.facescan.operator.OperatorActivationActivity;
import com.neusoft.si.lib.lvrip.base.actionbar.SiActionBar;
import com.neusoft.si.lib.lvrip.base.netCtrl.adapter.ISRestAdapter;
import com.neusoft.si.lib.lvrip.base.netCtrl.callback.ISCallback;
import com.neusoft.si.lib.lvrip.base.storage.IStorageFactory;
import com.neusoft.si.lib.lvrip.base.storage.StorageFactory;
import com.neusoft.si.lib.lvrip.base.token.NAuthToken;
import com.neusoft.si.lvlogin.bean.ExistDTO;
import com.neusoft.si.lvlogin.net.LoginNetInf;
import com.neusoft.si.singleton.RipSingleton;
import com.neusoft.sdk.bean.CompareResultBean;
import com.neusoft.sdk.configure.Configuration;
import com.neusoft.sdk.configure.LicenseConfig;
import com.neusoft.sdk.manager.CommBDFaceAgent;
import com.neusoft.sdk.manager.CommBDFaceManager;
import com.neusoft.sdk.utils.ImageUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 人脸扫描认证：输入被认证人姓名与身份证号，核实其参保信息后采集人脸；
 * 已实名激活的以人脸换取认证凭证，未激活的先实名激活。结果交给 FaceScanAgent。
 */
public class FSLoginActivity extends SiActivity {

    /**
     * Static handle to the most recently created screen. onDestroy clears it only while it still
     * points to this instance, so destroying an older screen does not wipe a newer one's
     * reference.
     */
    public static FSLoginActivity instance;

    private static final String HOST = "service.example:10443";
    private static final int REQUEST_ACTIVATION = 1;

    private FaceScanRunConfig config;
    private IStorageFactory storage;
    private RipSingleton singleton;
    private EditText nameEdit;
    private EditText idNoEdit;
    private TextView msgText;
    /**
     * Set from ExistDTO.isActive in checkExist and read after face capture. Capture starts only
     * from a successful existence check, so the flag is always set before it is read.
     */
    private boolean active;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.module_facescan_activity_login);
        // The run config is read first because the storage lookup and singleton lookup below
        // depend on its storage name.
        config = FaceScanConfigProxy.getInstance().getRunConfig();
        storage = StorageFactory.getFactory(config.getStorageName());
        singleton = storage.getSingleton(this, RipSingleton.class);
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        // The back arrow is shown only when the run config allows leaving; otherwise the action
        // bar shows the title alone.
        if (config.isBackAvailable()) {
            SiActionBar.getTitleAndBackActionBar(getActionBar(), back, "身份认证");
        } else {
            SiActionBar.getTitleActionBar(getActionBar(), "身份认证");
        }
        nameEdit = (EditText) findViewById(R.id.et_fs_name);
        idNoEdit = (EditText) findViewById(R.id.et_fs_idno);
        msgText = (TextView) findViewById(R.id.tv_fs_msg);
    }

    @Override
    public void initEvent() {
        findViewById(R.id.btn_fs_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                // Upper-casing lets a lower-case check letter pass the pattern below, e.g. an
                // entry ending in "123x" becomes "123X".
                String idNo = idNoEdit.getText().toString().trim().toUpperCase();
                if (name.isEmpty()) {
                    showMessage("请输入姓名");
                } else if (!idNo.matches("\\d{17}[\\dX]")) {
                    showMessage("请输入18位身份证号");
                } else {
                    // The same ID goes into both the ID-card field and the ID-number field; the
                    // network steps below read getIdNo.
                    singleton.setName(name);
                    singleton.setIdCard(idNo);
                    singleton.setIdNo(idNo);
                    singleton.setIdType("1");
                    checkExist();
                }
            }
        });
    }

    private void showMessage(String msg) {
        msgText.setText(msg);
        showToast(msg);
    }

    /**
     * Builds a new adapter and service proxy on each call, so checkExist and faceGrant each create
     * their own.
     */
    private LoginNetInf netInf() {
        return new ISRestAdapter<>(this, HOST, LoginNetInf.class).create();
    }

    /**
     * Asks the login service whether the stored ID exists, using the exists scope and the
     * configured grant type. A missing record stops with a message; otherwise the active flag is
     * stored and capture begins. A network failure shows the callback's message and leaves the
     * screen open, so the user can press the button again.
     */
    private void checkExist() {
        Map<String, String> params = new HashMap<>();
        params.put("username", singleton.getIdNo());
        params.put("scope", config.getScopeExists());
        params.put("grant_type", config.getGrantType());
        netInf().exist(params).enqueue(new ISCallback<ExistDTO>(this, ExistDTO.class) {
            @Override
            public void onSuccess(int code, ExistDTO dto) {
                if (!dto.isExist()) {
                    showMessage("未查询到该身份证号的参保信息");
                } else {
                    active = dto.isActive();
                    captureFace();
                }
            }

            @Override
            public void onFailure(NetErrorKind kind, String msg) {
                showMessage(msg);
            }
        });
    }

    /**
     * Sets the SDK scope to the auth scope before capture. After a successful synchronous capture,
     * the active flag chooses between faceGrant with the images and starting activation for a
     * result. A capture failure shows its message, while the async-compare, cancel and token-error
     * callbacks do nothing here.
     */
    private void captureFace() {
        Configuration.getInstance().setScope(config.getScopeAuth());
        CommBDFaceManager.detectOffline(this, LicenseConfig.licenseID, LicenseConfig.licenseFileName, 15,
                CameraTypeEnum.FRONT, true, new CommBDFaceAgent() {
                    @Override
                    public void onSyncSuccess(HashMap<String, String> images) {
                        if (active) {
                            faceGrant(images);
                        } else {
                            startActivityForResult(new Intent(FSLoginActivity.this, OperatorActivationActivity.class),
                                    REQUEST_ACTIVATION);
                        }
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

    /**
     * Sends the ID number, auth scope, grant type and the images packed by ImageUtil.imageBody. On
     * success the token is stored and login is marked in the singleton before done persists both.
     */
    private void faceGrant(HashMap<String, String> images) {
        netInf().faceAuth(singleton.getIdNo(), config.getScopeAuth(), config.getGrantType(), ImageUtil.imageBody(this, images))
                .enqueue(new ISCallback<NAuthToken>(this, NAuthToken.class) {
                    @Override
                    public void onSuccess(int code, NAuthToken token) {
                        singleton.setToken(token);
                        singleton.setLogin(true);
                        done(true);
                    }

                    @Override
                    public void onFailure(NetErrorKind kind, String msg) {
                        showMessage(msg);
                    }
                });
    }

    /**
     * Persisting comes before executeResult so the agent is given storage that already holds the
     * new token and login flag.
     */
    private void done(boolean success) {
        storage.persistSingleton(this, singleton);
        FaceScanManager.getAgent().executeResult(storage, success);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a RESULT_OK answer to the activation request that carries data; a cancelled
        // activation leaves the screen unchanged and shows no message.
        if (requestCode != REQUEST_ACTIVATION || resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            // Expects a "result" extra holding JSON whose "result" field equals the verify-success
            // string resource. Any other value shows "resultmsg" or the default error text, and a
            // parse or lookup error lands in the catch with the default error.
            JSONObject result = new JSONObject(data.getStringExtra("result"));
            if (getString(R.string.module_login_verify_success).equals(result.getString("result"))) {
                done(true);
            } else {
                showMessage(result.optString("resultmsg", getString(R.string.module_login_verify_error)));
            }
        } catch (Exception e) {
            showMessage(getString(R.string.module_login_verify_error));
        }
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
