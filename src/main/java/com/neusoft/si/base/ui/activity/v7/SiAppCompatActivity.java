/*
 * AppCompatActivity base with the same exit handling as the other base screens, a receiver
 * registered on create and dropped on destroy, plus a short toast; the init hooks are empty.
 */
package com.neusoft.si.base.ui.activity.v7;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.neusoft.si.base.ui.activity.ExitReceiver;

/**
 * AppCompat 基础界面；子类自行调用 initView / initData / initEvent。
 */
public abstract class SiAppCompatActivity extends AppCompatActivity {

    private ExitReceiver exitReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exitReceiver = new ExitReceiver(this).register();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(exitReceiver);
        super.onDestroy();
    }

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
