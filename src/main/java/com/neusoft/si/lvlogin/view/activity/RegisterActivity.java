/*
 * Two-step registration on a StepActivity. IdentityStep validates name and ID number and hands
 * them to identify, which stores them and advances. AccountStep validates phone and password and
 * calls register. On success the session gets the ID number and token, and both outcomes go to
 * LoginResultActivity. name and idNo are set only by identify, so register relies on step one
 * having run.
 */
package com.neusoft.si.lvlogin.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.neusoft.si.base.core.utils.HashUtil;
import com.neusoft.si.base.net.error.NetErrorKind;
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
import java.util.List;
import java.util.Map;

/**
 * 注册（两步）：身份信息，然后预留手机号与密码；注册成功即登录，结果交给 LoginResultActivity。
 */
public class RegisterActivity extends StepActivity {

    /**
     * Filled by the first step and read when the second step submits.
     */
    private String name;
    private String idNo;

    @Override
    protected List<Fragment> addFragments(List<Fragment> list) {
        list.add(new IdentityStep());
        list.add(new AccountStep());
        return list;
    }

    /**
     * Returns the trimmed text of a view inside the given layout; the id must belong to an
     * EditText or the cast throws.
     */
    private static String text(View view, int id) {
        return ((EditText) view.findViewById(id)).getText().toString().trim();
    }

    void identify(String name, String idNo) {
        this.name = name;
        this.idNo = idNo;
        // Advances only after both values are stored.
        goNext();
    }

    void register(String phone, String password) {
        LoginRunConfig config = LoginConfigProxy.getInstance().getRunConfig();
        // Final because the success callback writes to it.
        final AbsSingleton singleton = StorageFactory.getFactory(config.getStorageName()).getSingleton(this,
                StorageConfigProxy.getInstance().getRunConfig().getValue(config.getStorageName()));
        Map<String, String> params = new HashMap<>();
        params.put("username", idNo);
        params.put("name", name);
        params.put("phone", phone);
        // The password is not sent as typed: it gets a fixed prefix and is MD5-hashed, so "abc123"
        // is sent as md5 of "Neu_abc123". Anything else that sends this password must apply the
        // same transform.
        params.put("password", HashUtil.md5("Neu_" + password));
        params.put("scope", config.getScope());
        params.put("grant_type", config.getUserRegisterGrantType());
        new ISRestAdapter<>(this, "api.example:10443", LoginNetInf.class).create().register(params)
                .enqueue(new ISCallback<NAuthToken>(this, NAuthToken.class) {
                    @Override
                    public void onSuccess(int code, NAuthToken token) {
                        // The session is updated only on success; ID type "1" matches what
                        // LoginActivity.readIdNo sets.
                        singleton.setIdNo(idNo);
                        singleton.setIdType("1");
                        singleton.setToken(token);
                        LoginResultActivity.showOutcome(RegisterActivity.this, null);
                    }

                    @Override
                    public void onFailure(NetErrorKind kind, String msg) {
                        // Failure leaves the session untouched and shows the server message on the
                        // result screen.
                        LoginResultActivity.showOutcome(RegisterActivity.this, msg);
                    }
                });
    }

    /** 第一步：姓名与身份证号 */
    public static class IdentityStep extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View view = inflater.inflate(R.layout.module_login_fragment_register_identity, container, false);
            view.findViewById(R.id.btn_reg_next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RegisterActivity activity = (RegisterActivity) getActivity();
                    // Upper-cased so a lowercase x check letter is accepted; same 18-character
                    // pattern as the login screen.
                    String idNo = text(view, R.id.et_reg_idno).toUpperCase();
                    // Checks run in order and only the first problem is shown; a name of only
                    // spaces counts as empty because text() trims.
                    if (text(view, R.id.et_reg_name).isEmpty()) {
                        activity.showToast("请输入姓名");
                    } else if (!idNo.matches("\\d{17}[\\dX]")) {
                        activity.showToast("请输入18位身份证号");
                    } else {
                        activity.identify(text(view, R.id.et_reg_name), idNo);
                    }
                }
            });
            return view;
        }
    }

    /** 第二步：预留手机号与密码 */
    public static class AccountStep extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View view = inflater.inflate(R.layout.module_login_fragment_register_account, container, false);
            view.findViewById(R.id.btn_reg_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RegisterActivity activity = (RegisterActivity) getActivity();
                    // Phone must be 11 digits starting with 1, e.g. "13800000000", checked after
                    // trimming.
                    if (!text(view, R.id.et_reg_phone).matches("1\\d{10}")) {
                        activity.showToast("请输入11位手机号");
                    } else if (text(view, R.id.et_reg_password).length() < 6) {
                        activity.showToast("密码至少6位");
                    } else {
                        activity.register(text(view, R.id.et_reg_phone), text(view, R.id.et_reg_password));
                    }
                }
            });
            return view;
        }
    }
}
