/*
 * Result screen for login and registration. Static helpers turn an outcome into a "result" JSON
 * string and open this screen, finishing the caller. The ResultActivity base then calls
 * loginSuccess or relLogin. On success the session is marked logged in and persisted, and the
 * agent, if set, is notified.
 */
package com.neusoft.si.lvlogin.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.neusoft.si.lib.lvrip.base.storage.IStorageFactory;
import com.neusoft.si.lvlogin.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录结果：成功则保存登录状态并通知 LoginAgent，失败可重新登录。
 */
public class LoginResultActivity extends ResultActivity {

    /** 以登录页返回的 "result" JSON 打开结果页，并关闭当前页 */
    public static void show(Activity from, String result) {
        from.startActivity(new Intent(from, LoginResultActivity.class).putExtra("result", result));
        from.finish();
    }

    /** 打开本页登录的结果：error 为 null 即成功，否则为失败消息 */
    public static void showOutcome(Activity from, String error) {
        JSONObject json = new JSONObject();
        try {
            // For example, showOutcome(from, "timeout") gives {"result": verify-error text,
            // "resultmsg": "timeout"}; a success carries no resultmsg.
            json.put("result", from.getString(error == null ? R.string.module_login_verify_success : R.string.module_login_verify_error));
            if (error != null) {
                json.put("resultmsg", error);
            }
        } catch (JSONException e) {
            // Rethrown unchecked so callers need not handle JSONException.
            throw new IllegalStateException(e);
        }
        show(from, json.toString());
    }

    @Override
    public String setActionBarTitle() {
        return "登录结果";
    }

    @Override
    protected void loginSuccess(IStorageFactory factory) {
        // setLogin comes before persist so the stored copy is marked logged in.
        singleton.setLogin(true);
        factory.persistSingleton(this, singleton);
        if (agent != null) {
            agent.onLoginSuccess(factory, true);
        }
    }

    @Override
    protected void relLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
