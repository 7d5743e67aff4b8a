/*
 * Application entry point that sets up process-wide services once at startup. Heap tuning runs in
 * attachBaseContext. onCreate then records the singleton and configures HTTPS, default
 * permissions, the global and token services, storage, login, the license, analytics and push, in
 * that order. getInstance returns null until onCreate has run.
 */
package com.neusoft.ihrss.application;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.neusoft.ihrss.R;
import com.neusoft.ihrss.constants.Constants;
import com.neusoft.ihrss.service.GlobalService;
import com.neusoft.ihrss.util.AppUtil;
import com.neusoft.sdk.configure.LicenseConfig;
import com.neusoft.si.base.core.utils.LogUtil;
import com.neusoft.si.base.net.https.HttpsConnect2Manager;
import com.neusoft.si.base.ui.anno.DefaultPermission;
import com.neusoft.si.global.service.RipTokenService;
import com.neusoft.si.lib.lvrip.base.config.StorageRunConfig;
import com.neusoft.si.lib.lvrip.base.storage.StorageFactory;
import com.neusoft.si.lvlogin.config.proxy.LoginConfigProxy;
import com.neusoft.si.lvlogin.singleton.LoginSingleton;
import com.neusoft.si.singleton.RipSingleton;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import net.quarotra.fun.uupushlib.init.UUPushManager;

public class ThisApp extends Application {
    private static final String TAG = "ThisApp";

    private static final float TARGET_HEAP_UTILIZATION = 0.75f;
    private static ThisApp instance;

    public static ThisApp getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Any failure in heap tuning is only logged, so startup still continues.
        try {
            AppUtil.setTargetHeapUtilization(TARGET_HEAP_UTILIZATION);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that code reached from the initialisers below can already call
        // getInstance.
        instance = this;
        HttpsConnect2Manager.init(this.getApplicationContext(),
                R.array.https);
        initDefaultPermissions();
        startGlobalService();

        // 刷新 Token 服务
        RipTokenService.startGlobalService(this);

        // Registers the two storage singletons under their keys, with auto login turned on, before
        // the login run config is set on the next line.
        StorageFactory.init(this,
                StorageRunConfig.newBuilder()
                        .put("SN-RIP",
                                RipSingleton.class)
                        .put("LOGIN",
                                LoginSingleton.class).withIsAutoLogin(true)
                        .build());
        LoginConfigProxy.getInstance().setRunConfig(GlobalService.getLoginBuild());
        // The license values are copied here, so later reassignments of the Constants fields do
        // not reach LicenseConfig.
        LicenseConfig.licenseID = Constants.licenseID;
        LicenseConfig.licenseFileName = Constants.licenseFileName;

        // 与友盟 SDK 相关联
        UMConfigure.init(this, 1, "");

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        // 初始化推送服务
        UUPushManager.init(this, true);
    }


    /**
     * 启动全局Service
     */
    private void startGlobalService() {
        Intent runService = new Intent();
        runService.setClass(this, GlobalService.class);
        // android 8 以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(runService);
        } else {
            startService(runService);
        }
    }

    // 系统权限
    private void initDefaultPermissions() {
        // Each permission is paired by index with a text in the next array; for example,
        // READ_PHONE_STATE at index 2 goes with the third string.
        DefaultPermission.getInstance().setDefaultPermission(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA
        });
        // APP权限对应的说明文字，两个数组的顺序必须保证一致
        DefaultPermission.getInstance().setDefaultPermissionNeeded(new String[]{
                "允许程序读取外部存储",
                "允许程序写入外部存储",
                "允许访问电话状态",
                "允许访问使用照相设备"
        });
    }
}
