/*
 * Test login screen that takes a username from the launching intent and a password typed by the
 * user, requests a password-grant token and returns the outcome to the caller as a JSON string. A
 * click on the login button shows a progress dialog and calls doPost. The network callback
 * dismisses the dialog, stores the token or the error message in the storage singleton, and builds
 * a result JSON with the same result and resultmsg keys that ResultActivity.initData reads.
 * startResultActivity sets that JSON as the activity result and finishes rather than opening
 * another screen.
 */
package com.neusoft.si.lvlogin.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.neusoft.ihrss.widget.dialog.CustomProgressDialog;
import com.neusoft.si.base.core.utils.HashUtil;
import com.neusoft.si.base.core.utils.LogUtil;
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
import com.neusoft.si.lvlogin.config.LoginRunConfig;
import com.neusoft.si.lvlogin.config.proxy.LoginConfigProxy;
import com.neusoft.si.lvlogin.net.LoginNetInf;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class TestPasswordActivity extends SiActivity {

    private final static String TAG = "TestPasswordActivity";

    private LoginRunConfig config;
    private AbsSingleton singleton;

    private Button btnLogin;
    private EditText editTextIdCard;
    /**
     * Read once from the intent's idCard extra and sent as the username.
     */
    private String idCard;
    private CustomProgressDialog customProgress;

    /**
     * Holds the latest token request created in doPost.
     */
    private Call<NAuthToken> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_login_activity_test_password);
        SiActionBar.getTitleAndBackActionBar(getActionBar(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, "测试登录");
        config = LoginConfigProxy.getInstance().getRunConfig();
        // The storage name picks both the singleton class and the factory, as in ResultActivity.
        Class singletonClass = StorageConfigProxy.getInstance().getRunConfig().getValue(config.getStorageName());
        singleton = StorageFactory.getFactory(config.getStorageName()).getSingleton(this, singletonClass);
        idCard = getIntent().getStringExtra("idCard");
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        btnLogin = (Button) findViewById(R.id.btnLogin);
        editTextIdCard = (EditText) findViewById(R.id.editTextIdcard);
    }


    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows a prompt toast and sends nothing; otherwise the dialog is
                // shown before the request starts.
                if (!TextUtils.isEmpty(editTextIdCard.getText())) {
                    showPD();
                    doPost();
                } else {
                    Toast.makeText(TestPasswordActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void doPost() {
        // create can return null; in that case a network error toast is shown and the request is
        // skipped.
        LoginNetInf adapter = new ISRestAdapter<>(this, "api.example:10443", LoginNetInf.class).create();
        if (adapter == null) {
            Toast.makeText(this, R.string.module_login_network_error, Toast.LENGTH_LONG).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("username", idCard);
        // The password field text gets a prefix and is MD5-hashed before sending; the raw text is
        // not put in the map.
        map.put("password", HashUtil.md5("Neu_" + editTextIdCard.getText()));
        // The scope sent is the configured scope with a test prefix.
        map.put("scope", "test" + config.getScope());
        map.put("grant_type", "password");
        call = adapter.pAuth(map);
        call.enqueue(new ISCallback<NAuthToken>(this, NAuthToken.class) {
            @Override
            public void onSuccess(int responseStatus, NAuthToken obj) {
                dismissPD();
                LogUtil.d(TAG, "onSuccess() executed");
                // The token goes into the storage singleton before the success result is returned.
                singleton.setToken(obj);
                onSuccessResult();
            }

            @Override
            public void onFailure(NetErrorKind netErrorKind, String message) {
                dismissPD();
                LogUtil.d(TAG, "onFailure() executed netErrorKind->" + netErrorKind + ";s->" + message);
                // The error message is stored on the singleton and shown as a toast when
                // non-empty, then passed on as resultmsg.
                singleton.setLiveLoginErrorMsg(message);
                if (!message.isEmpty()) {
                    Toast.makeText(TestPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                }
                onErrorResult(message);
            }
        });
    }


    /**
     * Builds {"result": <success string>} with no resultmsg, so a reader of it treats the login as
     * successful.
     */
    private void onSuccessResult() {  // 成功
        JSONObject json = new JSONObject();
        String verifyReusltSuccess = getResources()
                .getString(R.string.module_login_verify_success);
        try {
            json.put("result", verifyReusltSuccess);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startResultActivity(this, json.toString());
    }

    /**
     * 返回 错误
     */
    private void onErrorResult(String errorMsg) {
        JSONObject json = new JSONObject();
        String verifyReusltError = getResources()
                .getString(R.string.module_login_verify_error);
        try {
            json.put("result", verifyReusltError);
            // resultmsg carries the server message, which ResultActivity.initData shows in place
            // of the default error text.
            json.put("resultmsg", errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startResultActivity(this, json.toString());
    }

    /**
     * Returns the JSON under the result extra with RESULT_OK for both success and failure, so
     * callers must read the JSON to tell the two apart.
     */
    public void startResultActivity(Context context, String result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps the dialog from outliving the window if the activity is destroyed
        // mid-request.
        dismissPD();
        super.onDestroy();
    }

    /**
     * Creates the dialog lazily and shows it only if it is not already showing, so repeated clicks
     * do not stack dialogs.
     */
    public void showPD() {
        if (customProgress == null) {
            customProgress = new CustomProgressDialog(this);
        }
        if (customProgress != null && !customProgress.isShowing()) {
            customProgress.show();
        }
    }

    public void dismissPD() {
        if (customProgress != null && customProgress.isShowing()) {
            customProgress.dismiss();
        }
        // Cleared after every dismiss, so the next showPD builds a fresh dialog.
        customProgress = null;
    }

}
