package com.neusoft.si.base.ui.activity.v4;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * Fragment 基础界面；子类自行调用 initView / initData / initEvent。
 */
public abstract class SiFragmentActivity extends FragmentActivity {

    public void initView() {
    }

    public void initData() {
    }

    public void initEvent() {
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
