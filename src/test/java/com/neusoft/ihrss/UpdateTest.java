/*
 * Checks the update flow that starts when the launcher ends. checkFromLauncher finds the
 * UpdateService start the launcher queued and runs that service by hand. Each test then follows
 * what the service does with the server's answer: it either starts UpdateActivity, which downloads
 * the package and starts an install intent, or it stops itself without starting anything. The
 * tests vary the installed versionCode or the server address to choose the case.
 */
package com.neusoft.ihrss;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.neusoft.ihrss.activity.InitActivity;
import com.neusoft.si.function.updateUnit.activity.UpdateActivity;
import com.neusoft.si.function.updateUnit.service.UpdateService;
import com.neusoft.si.lib.lvrip.base.netCtrl.adapter.ISRestAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Update check from the launcher's end. */
public class UpdateTest extends ServerTestBase {

    /** Ends the launcher (which checks for an update) and runs the service it starts. */
    private ServiceController<UpdateService> checkFromLauncher() {
        // destroy ends the launcher, which the method's comment says is what triggers the check.
        // No consent is given, so no dialog is accepted first.
        StartFlowTest.launch(false).destroy();
        Intent start;
        do {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!UpdateService.class.getName().equals(start.getComponent().getClassName()));
        assertEquals("h5.update.example", start.getStringExtra("serverUrl"));
        // Robolectric does not run a started service on its own, so the test creates it and
        // delivers the start with flags 0 and start id 1.
        return Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
    }

    private static Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        ServiceController<UpdateService> service = checkFromLauncher();
        // peek leaves the intent in the queue, so nextActivity can still take it afterwards.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent offer = nextActivity();
        assertEquals(UpdateActivity.class.getName(), offer.getComponent().getClassName());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, offer).setup().get();
        // The offer screen shows the version the server offers, 1.0.7.
        assertTrue(((TextView) update.findViewById(R.id.tv_update_info)).getText().toString().contains("1.0.7"));
        update.findViewById(R.id.btn_update_ok).performClick();
        waitFor(update::isFinishing);
        Intent install = nextActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The downloaded package is handed to an installer by a content URI whose authority is the
        // app's package name, and it is saved under the external files folder "apk" as the package
        // name followed by ".apk".
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), install.getData().getAuthority());
        File apk = new File(update.getExternalFilesDir("apk"), update.getPackageName() + ".apk");
        assertTrue(apk.length() > 0);
    }

    @Test
    public void decliningTheOfferCloses() throws Exception {
        checkFromLauncher();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity update = Robolectric.buildActivity(UpdateActivity.class, nextActivity()).setup().get();
        update.findViewById(R.id.btn_update_cancel).performClick();
        assertTrue(update.isFinishing());
        assertNull(nextActivity());
    }

    @Test
    public void sameVersionOffersNothing() throws Exception {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // With the installed versionCode set to 107, the check offers nothing: the service stops
        // itself and no activity is started.
        info.versionCode = 107;
        ServiceController<UpdateService> service = checkFromLauncher();
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        assertNull(nextActivity());
    }

    @Test
    public void serverFailureStopsTheService() throws Exception {
        // Port 1 on loopback refuses the connection, so the check fails, the service stops, and no
        // offer screen appears.
        System.setProperty(ISRestAdapter.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            ServiceController<UpdateService> service = checkFromLauncher();
            waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
            assertNull(nextActivity());
        } finally {
            System.setProperty(ISRestAdapter.SERVER_PROPERTY, server.url());
        }
    }
}
