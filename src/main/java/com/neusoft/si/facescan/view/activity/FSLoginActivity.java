package com.neusoft.si.facescan.view.activity;

import android.os.Bundle;

import com.neusoft.si.base.ui.activity.SiActivity;

/**
 * 人脸扫描认证：被认证人信息
 */
public class FSLoginActivity extends SiActivity {

    public static FSLoginActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
