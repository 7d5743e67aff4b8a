/*
 * Process-wide entry point for recognition: init stores the Application once, and each start
 * clears the previous person in PersonInfoParams before opening the login screen.
 */
package com.syrirex.jiuquan.external;

import android.app.Application;
import android.content.Intent;

import com.syrirex.jiuquan.params.PersonInfoParams;
import com.syrirex.jiuquan.ui.AEyeLoginActivity;

/**
 * 城乡居民认证入口
 */
public class AEyeExternal {

    private static final AEyeExternal INSTANCE = new AEyeExternal();

    private Application application;

    public static AEyeExternal getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before aEyeStartRecognition, which otherwise calls startActivity on a null
     * application.
     */
    public AEyeExternal init(Application application) {
        this.application = application;
        return this;
    }

    /** 清空上次的被认证人，打开登录页 */
    public void aEyeStartRecognition() {
        PersonInfoParams.clearInfo();
        // An Application context has no task of its own, so starting an activity from it needs
        // this flag.
        application.startActivity(new Intent(application, AEyeLoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
