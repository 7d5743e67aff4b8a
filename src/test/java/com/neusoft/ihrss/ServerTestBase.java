package com.neusoft.ihrss;

import android.os.Looper;
import android.content.Context;

import com.neusoft.si.lib.lvrip.base.netCtrl.adapter.ISRestAdapter;
import com.neusoft.si.lib.lvrip.base.storage.IStorageFactory;
import com.neusoft.si.lib.lvrip.base.storage.StorageFactory;
import com.neusoft.si.lib.lvrip.base.token.NAuthToken;
import com.neusoft.si.lvlogin.singleton.LoginSingleton;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

    /** Each test starts with a fresh event bus: subscribers of earlier tests' app must not answer. */
    @Before
    public void freshEventBus() throws Exception {
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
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

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached in time");
    }
}
