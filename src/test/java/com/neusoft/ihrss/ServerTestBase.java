package com.neusoft.ihrss;

import android.os.Looper;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.neusoft.si.lib.lvrip.base.netCtrl.adapter.ISRestAdapter;
import com.neusoft.si.lib.lvrip.base.storage.IStorageFactory;
import com.neusoft.si.lib.lvrip.base.storage.StorageFactory;
import com.neusoft.si.lib.lvrip.base.token.NAuthToken;
import com.neusoft.si.lvlogin.singleton.LoginSingleton;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in on a loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(new File(System.getProperty("ihrss.server.data", "stubs/server/data"))).start(0);
        System.setProperty(ISRestAdapter.SERVER_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(ISRestAdapter.SERVER_PROPERTY);
        System.clearProperty(standin.Camera.PROPERTY);
    }

    /**
     * Each test starts with the server's people as in its data, a fresh event bus (subscribers of
     * earlier tests' app must not answer) and no file-provider roots of earlier tests' folders.
     */
    @Before
    public void freshStatics() throws Exception {
        server.people().reload();
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Lets the test's network calls and image loads end before the next test sets up: Robolectric
     * idles the main looper while it creates the next test's instrumentation, before its
     * application exists, and an answer of this test arriving then runs app code without one.
     * Checked twice, 20 ms apart, so that a call the last answer enqueued has started.
     */
    @After
    public void quietWorkers() throws Exception {
        for (int pass = 0; pass < 2; pass++) {
            runLooperUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t ->
                    t.getName().startsWith("OkHttp http") || (t.getName().equals("OkHttp Dispatcher")
                            || t.getName().startsWith("fifo-pool-thread")) && t.getState() == Thread.State.RUNNABLE), 5000);
            Thread.sleep(20);
        }
    }

    /** Points the camera stand-in at an image of the server's data (e.g. "faces/zhang.png"). */
    protected static void camera(String image) {
        System.setProperty(standin.Camera.PROPERTY, new File(server.data(), image).getPath());
    }

    /** Signs in with a token the server stand-in issued, as a finished login leaves it. */
    protected static LoginSingleton loginAs(String idNo) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        IStorageFactory factory = StorageFactory.getFactory("LOGIN");
        LoginSingleton singleton = factory.getSingleton(context, LoginSingleton.class);
        singleton.setToken(ISRestAdapter.getMapper().convertValue(server.tokens().issue(idNo, "si620900"), NAuthToken.class));
        singleton.setLogin(true);
        singleton.setIdNo(idNo);
        factory.persistSingleton(context, singleton);
        return singleton;
    }

    /**
     * Behind the licence, the activation form's steps as its buttons run them: both ID card sides
     * from the camera stand-in, the SMS, and the code the server sent; returns the SMS dialog.
     */
    protected static Dialog fillActivationForm(Activity activation, String phone) throws Exception {
        for (int side = 0; side < 2; side++) {
            activation.findViewById(side == 0 ? com.neusoft.si.lvlogin.R.id.img_idcard_front
                    : com.neusoft.si.lvlogin.R.id.img_idcard_back).performClick();
            Intent scan = shadowOf(activation).getNextStartedActivityForResult().intent;
            Activity scanner = Robolectric.buildActivity(
                    Class.forName(scan.getComponent().getClassName()).asSubclass(Activity.class), scan).setup().get();
            shadowOf(activation).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        }
        activation.findViewById(com.neusoft.si.lvlogin.R.id.btn_commit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.neusoft.si.lvlogin.R.id.et_verify_code) != null);
        Dialog sms = ShadowDialog.getLatestDialog();
        ((EditText) sms.findViewById(com.neusoft.si.lvlogin.R.id.et_verify_code)).setText(server.activation().lastSms(phone));
        return sms;
    }

    /** Whether a screen's progress dialog still shows. */
    protected static boolean progressShowing() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog ->
                dialog instanceof com.neusoft.si.lib.lvrip.base.view.ui.dialog.CustomPD && dialog.isShowing());
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        if (!runLooperUntil(condition, 10000)) {
            fail("condition not reached in time");
        }
    }

    private static boolean runLooperUntil(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
