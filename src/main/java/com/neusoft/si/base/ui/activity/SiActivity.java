/*
 * Plain-activity base that registers its own ExitReceiver on create, drops it on destroy, and adds
 * toast and navigation helpers; the init hooks are empty and not called here.
 */
package com.neusoft.si.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 基础界面（带框架 ActionBar）；子类自行调用 initView / initData / initEvent。
 */
public abstract class SiActivity extends Activity {

    private ExitReceiver exitReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exitReceiver = new ExitReceiver(this).register();
    }

    @Override
    protected void onDestroy() {
        // Runs before super so the receiver does not outlive the activity.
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

    public void turnTo(Class<?> clazz) {
        turnTo(clazz, new Intent());
    }

    public void turnTo(Class<?> clazz, Intent intent) {
        // Replaces any component already on the intent but keeps its extras and flags.
        intent.setClass(this, clazz);
        startActivity(intent);
    }
}
