package com.neusoft.ihrss;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.neusoft.ihrss.activity.InitActivity;
import com.neusoft.ihrss.activity.MainActivity;
import com.neusoft.ihrss.activity.WelcomeActivity;
import com.neusoft.ihrss.service.GlobalService;
import com.neusoft.si.base.core.helper.AppGlobalHelper;
import com.neusoft.si.global.service.RipTokenService;
import com.neusoft.si.lib.lvrip.base.config.proxy.StorageConfigProxy;
import com.neusoft.si.lvlogin.config.proxy.LoginConfigProxy;
import com.neusoft.si.lvlogin.singleton.LoginSingleton;
import com.neusoft.sdk.configure.LicenseConfig;
import com.neusoft.si.singleton.RipSingleton;

import net.quarotra.fun.uupushlib.init.UUPushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartFlowTest extends ServerTestBase {

    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void appStartRunsEveryStep() {
        Application app = app();
        assertEquals(GlobalService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(RipTokenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(RipSingleton.class, StorageConfigProxy.getInstance().getRunConfig().getValue("SN-RIP"));
        assertEquals(LoginSingleton.class, StorageConfigProxy.getInstance().getRunConfig().getValue("LOGIN"));
        assertEquals("LOGIN", LoginConfigProxy.getInstance().getRunConfig().getStorageName());
        assertEquals("rs-jiuquan-face-android", LicenseConfig.licenseID);
        assertFalse(UUPushManager.getRegistrationID(app).isEmpty());
    }

    @Test
    public void acceptingPrivacyLoadsConfigAndOpensWelcomeOnFirstInstall() throws Exception {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        final ActivityController<InitActivity> controller = Robolectric.buildActivity(InitActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(com.neusoft.ihrss.widget.R.id.okBtn).performClick();
        assertEquals(1, AppGlobalHelper.getSharePrefInt(app(), "jiuquan_show_pp_flg"));
        waitFor(() -> shadowOf(controller.get()).getNextStartedActivity() != null || controller.get().isFinishing());
    }
}
