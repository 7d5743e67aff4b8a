/*
 * Drives the app's launcher, InitActivity, under Robolectric against the local test server that
 * ServerTestBase starts, and checks each start path: the startup work of the application,
 * accepting or declining the privacy dialog, the welcome pages that lead to MainActivity, a second
 * start that reuses the configuration cached by the first, a configuration error from the server,
 * and a refused permission. PERMISSIONS and launch are package-visible because StartRun and
 * UpdateTest start the launcher the same way. Tests that point the server property or
 * Constants.CONFIG_SCOPE elsewhere set them back before they end, because both are static and
 * later tests rely on them.
 */
package com.neusoft.ihrss;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.neusoft.ihrss.activity.InitActivity;
import com.neusoft.ihrss.activity.MainActivity;
import com.neusoft.ihrss.activity.WelcomeActivity;
import com.neusoft.ihrss.constants.Constants;
import com.neusoft.ihrss.service.GlobalService;
import com.neusoft.si.base.core.helper.AppGlobalHelper;
import com.neusoft.si.global.service.RipTokenService;
import com.neusoft.si.lib.lvrip.base.config.proxy.StorageConfigProxy;
import com.neusoft.si.lib.lvrip.base.netCtrl.adapter.ISRestAdapter;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App start, launcher, welcome pages. */
public class StartFlowTest extends ServerTestBase {

    /**
     * Granted before launch so the launcher does not stop at a permission request. Without this
     * grant it asks, as refusedPermissionSendsExitAndEnds relies on.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher; with consent given earlier, or accepts the privacy dialog. */
    static ActivityController<InitActivity> launch(boolean accept) {
        // setup() runs create, start and resume, so when no consent is stored the privacy dialog
        // is already showing when this returns.
        ActivityController<InitActivity> controller = Robolectric.buildActivity(InitActivity.class).setup();
        if (accept) {
            // With accept false the dialog is left untouched, either because consent was stored by
            // an earlier launch or because the caller clicks a button itself.
            ShadowDialog.getLatestDialog().findViewById(com.neusoft.ihrss.widget.R.id.okBtn).performClick();
        }
        return controller;
    }

    @Test
    public void appStartRunsEveryStep() {
        // The application started its services while it was created, and getNextStartedService
        // takes them from a queue in start order, so these two lines also check that GlobalService
        // starts before RipTokenService.
        assertEquals(GlobalService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertEquals(RipTokenService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        // The run configuration maps each storage name to the singleton class kept under it, and
        // login uses the "LOGIN" storage.
        assertEquals(RipSingleton.class, StorageConfigProxy.getInstance().getRunConfig().getValue("SN-RIP"));
        assertEquals(LoginSingleton.class, StorageConfigProxy.getInstance().getRunConfig().getValue("LOGIN"));
        assertEquals("LOGIN", LoginConfigProxy.getInstance().getRunConfig().getStorageName());
        assertEquals(Constants.licenseID, LicenseConfig.licenseID);
        assertFalse(UUPushManager.getRegistrationID(app()).isEmpty());
        // With the server property cleared, baseUrl builds the address from its argument. The two
        // examples show "api.example:10443" becoming an https address and "other.example:8080" an
        // http one.
        System.clearProperty(ISRestAdapter.SERVER_PROPERTY);
        try {
            assertEquals("https://api.example:10443/", ISRestAdapter.baseUrl("api.example:10443"));
            assertEquals("http://other.example:8080/", ISRestAdapter.baseUrl("other.example:8080"));
        } finally {
            // Restored in finally so that the later tests in this class reach the test server
            // again, even when an assertion above fails.
            System.setProperty(ISRestAdapter.SERVER_PROPERTY, server.url());
        }
    }

    @Test
    public void acceptingOpensWelcomePagesThenHome() throws Exception {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        ActivityController<InitActivity> init = launch(true);
        // Accepting stores 1 under this preference key, and declining leaves 0, as
        // decliningEndsTheApp checks.
        assertEquals(1, AppGlobalHelper.getSharePrefInt(app(), "jiuquan_show_pp_flg"));
        // The launcher only finishes after its network work ends, and answers arrive on the main
        // looper, which waitFor keeps idling.
        waitFor(() -> init.get().isFinishing());
        Intent next = shadowOf(init.get()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup();
        ViewPager pager = welcome.get().findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Every child of the pager that has a click listener is clicked, rather than relying on
        // which child holds the second page. The next assertion expects one of these clicks to
        // start MainActivity.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent main = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        welcome.destroy();
        // Checked after destroy, once the welcome screen has ended.
        assertFalse(AppGlobalHelper.isFirstInstall(app()));
    }

    @Test
    public void decliningEndsTheApp() {
        ActivityController<InitActivity> init = launch(false);
        ShadowDialog.getLatestDialog().findViewById(com.neusoft.ihrss.widget.R.id.cancelBtn).performClick();
        assertTrue(init.get().isFinishing());
        assertEquals(0, AppGlobalHelper.getSharePrefInt(app(), "jiuquan_show_pp_flg"));
    }

    @Test
    public void nextStartSkipsDialogAndUsesCachedConfig() throws Exception {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        ActivityController<InitActivity> first = launch(true);
        waitFor(() -> first.get().isFinishing());
        // Marks the first install as done, so the second launch goes straight to MainActivity
        // instead of the welcome pages.
        AppGlobalHelper.setFirstInstall(app());
        // Port 1 on loopback refuses connections, so the second launch can only succeed by using
        // the configuration cached by the first.
        System.setProperty(ISRestAdapter.SERVER_PROPERTY, "http://127.0.0.1:1");
        Dialog before = ShadowDialog.getLatestDialog();
        ActivityController<InitActivity> second = launch(false);
        // The same dialog object as before means the second launch showed no new privacy dialog.
        assertTrue(before == ShadowDialog.getLatestDialog());
        waitFor(() -> second.get().isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(second.get()).getNextStartedActivity().getComponent().getClassName());
        System.setProperty(ISRestAdapter.SERVER_PROPERTY, server.url());
    }

    @Test
    public void serverErrorShowsItsMessageAndEnds() throws Exception {
        String scope = Constants.CONFIG_SCOPE;
        // "si000000" is a scope the server holds no configuration for. The server's message then
        // reaches the user as a toast, and no next screen is started.
        Constants.CONFIG_SCOPE = "si000000";
        try {
            ActivityController<InitActivity> init = launch(true);
            waitFor(() -> init.get().isFinishing());
            assertEquals("没有该地区的配置：si000000", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(init.get()).getNextStartedActivity());
        } finally {
            Constants.CONFIG_SCOPE = scope;
        }
    }

    @Test
    public void refusedPermissionSendsExitAndEnds() throws Exception {
        ActivityController<InitActivity> init = launch(true);
        // Without the grant, the launcher requests permissions after consent; waitFor idles the
        // looper until that request is recorded.
        waitFor(() -> shadowOf(init.get()).getLastRequestedPermission() != null);
        String[] asked = shadowOf(init.get()).getLastRequestedPermission().requestedPermissions;
        // A new int array is all zeros, which is PERMISSION_GRANTED, so only the first permission
        // is refused. One refusal is enough to end the app.
        int[] results = new int[asked.length];
        results[0] = PackageManager.PERMISSION_DENIED;
        init.get().onRequestPermissionsResult(shadowOf(init.get()).getLastRequestedPermission().requestCode, asked, results);
        assertTrue(init.get().isFinishing());
        List<Intent> broadcasts = shadowOf(app()).getBroadcastIntents();
        assertEquals("com.neusoft.si.action.EXIT", broadcasts.get(broadcasts.size() - 1).getAction());
        // Any activity started must be an implicit intent with no component, so no screen of the
        // app was opened.
        for (Intent started; (started = shadowOf(init.get()).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
    }
}
