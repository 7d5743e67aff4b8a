package com.neusoft.si.base.ui.activity.v7;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * AppCompat 基础界面；子类自行调用 initView / initData / initEvent。
 */
public abstract class SiAppCompatActivity extends AppCompatActivity {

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
