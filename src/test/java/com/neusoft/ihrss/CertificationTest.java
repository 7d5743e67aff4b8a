/*
 * Drives the face-scan login and the retiree certification screens under Robolectric against the
 * test server. It checks what each screen shows, which screen it starts next, and what the server
 * and the stored singleton hold afterwards. The helpers build each screen from the intent the
 * previous one started, so tests must consume started intents in the order the screens open.
 * retiree seeds the shared storage singleton with a server-issued token before the flow runs.
 * Several tests change server records or the adapter's server property first.
 */
package com.neusoft.ihrss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.si.facescan.operator.OperatorActivationActivity;
import com.neusoft.si.facescan.view.activity.FSLoginActivity;
import com.neusoft.si.global.service.RipTokenService;
import com.neusoft.si.inspay.retiredliveness.activity.RetiredCertiActivity;
import com.neusoft.si.inspay.retiredliveness.activity.RetiredLivenessActivity;
import com.neusoft.si.inspay.retiredliveness.activity.RetiredLivenessSuccessActivity;
import com.neusoft.si.inspay.retiredliveness.activity.RetiredLivenessedActivity;
import com.neusoft.si.lib.lvrip.base.netCtrl.adapter.ISRestAdapter;
import com.neusoft.si.lib.lvrip.base.storage.StorageFactory;
import com.neusoft.si.lib.lvrip.base.token.NAuthToken;
import com.neusoft.si.lvrip.lib.config.RipRunConfig;
import com.neusoft.si.lvrip.lib.manager.CommRipManager;
import com.neusoft.si.lvrip.lib.manager.RipAgent;
import com.neusoft.si.lvrip.lib.manager.RipManager;
import com.neusoft.si.singleton.RipSingleton;
import com.neusoft.sdk.activity.FaceDetectExpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Certification by face scan, retiree certification. */
public class CertificationTest extends ServerTestBase {

    /**
     * Identity numbers used as keys into the server's people records and token issuer.
     */
    private static final String ZHANG = "620902195501011234";
    private static final String WANG = "62090219600303901X";
    private static final String ZHAO = "620902195104044321";
    private static final String SUN = "620902195205055555";

    /**
     * Counts of RipAgent callbacks within one test: index 0 for onRipDone, 1 for onCancel, 2 for
     * onTurntoNextRip. JUnit gives each test a new instance, so the counts start at zero.
     */
    private final int[] done = new int[3];

    /**
     * Consumes the next started intent, so calling it twice skips a screen; the wait conditions
     * use peek instead, which does not consume.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the singleton from the same SN-RIP storage that retiree persists to and names in the
     * run config.
     */
    private static RipSingleton rip() {
        return StorageFactory.getFactory("SN-RIP").getSingleton(RuntimeEnvironment.getApplication(), RipSingleton.class);
    }

    /** The face scan screen with the person filled in, stopped at the licence refusal. */
    private FSLoginActivity faceScan(String name, String idNo) throws Exception {
        // authenticate starts the face-scan login screen, which the next line builds from the
        // started intent. Filling the form and pressing next then runs until the licence refusal
        // message appears, and callers continue from that point.
        CommRipManager.authenticate(RuntimeEnvironment.getApplication(), "620900", "si620900", "baidu", null);
        FSLoginActivity scan = Robolectric.buildActivity(FSLoginActivity.class, nextStarted()).setup().get();
        ((EditText) scan.findViewById(com.neusoft.si.facescan.R.id.et_fs_name)).setText(name);
        ((EditText) scan.findViewById(com.neusoft.si.facescan.R.id.et_fs_idno)).setText(idNo);
        scan.findViewById(com.neusoft.si.facescan.R.id.btn_fs_next).performClick();
        waitFor(() -> text(scan, com.neusoft.si.facescan.R.id.tv_fs_msg).startsWith("人脸识别授权失败"));
        return scan;
    }

    /** The retiree flow for a person holding a RIP token the server issued. */
    private RetiredLivenessActivity retiree(String idNo) throws Exception {
        RipSingleton rip = rip();
        // The token comes from the server's own issuer, so the server accepts it later; the
        // singleton is persisted so the flow reads it from storage.
        rip.setToken(ISRestAdapter.getMapper().convertValue(server.tokens().issue(idNo, "si620900"), NAuthToken.class));
        rip.setIdCard(idNo);
        StorageFactory.getFactory("SN-RIP").persistSingleton(RuntimeEnvironment.getApplication(), rip);
        // Each agent callback only bumps its slot in done, and tests assert on those counts.
        RipManager.run(RuntimeEnvironment.getApplication(), new RipAgent() {
            @Override
            public void onRipDone() {
                done[0]++;
            }

            @Override
            public void onCancel() {
                done[1]++;
            }

            @Override
            public void onTurntoNextRip() {
                done[2]++;
            }
        }, RipRunConfig.newBuilder().withRegion("620900").withScopeAuth("si620900").withStorageName("SN-RIP").build());
        // Builds the first screen of the flow from the intent that RipManager.run started.
        return Robolectric.buildActivity(RetiredLivenessActivity.class, nextStarted()).setup().get();
    }

    /**
     * Checks the class of the next started screen before building it, so a wrong screen fails here
     * and not later at a view lookup.
     */
    private static <T extends Activity> T following(Class<T> type) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * After the licence refusal, a capture marked isSync still completes the scan: the scan screen
     * finishes, the retiree flow opens, and the entered person plus a token the server accepts are
     * stored.
     */
    @Test
    public void faceScanBehindTheLicenceStoresThePersonAndStartsTheRetireeFlow() throws Exception {
        FSLoginActivity scan = faceScan("张建国", ZHANG);
        camera("faces/zhang.png");
        Robolectric.buildActivity(FaceDetectExpActivity.class, new Intent().putExtra("isSync", true)).setup();
        waitFor(scan::isFinishing);
        assertEquals(RetiredLivenessActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("张建国", rip().getName());
        assertEquals(ZHANG, rip().getIdCard());
        assertTrue(server.tokens().check(rip().getAuthToken().getToken()) != null);
    }

    /**
     * A person not yet activated is sent to the activation screen for a result. The retry button
     * must appear, be pressed and appear again before the form with a phone number is committed,
     * and the server then marks the person activated.
     */
    @Test
    public void unactivatedPersonIsActivatedWithTheCapturedFace() throws Exception {
        FSLoginActivity scan = faceScan("王德明", WANG);
        camera("faces/wang.png");
        Robolectric.buildActivity(FaceDetectExpActivity.class, new Intent().putExtra("isSync", true)).setup();
        Intent request = shadowOf(scan).getNextStartedActivityForResult().intent;
        OperatorActivationActivity activation = Robolectric.buildActivity(OperatorActivationActivity.class, request).setup().get();
        android.view.View retry = activation.findViewById(com.neusoft.si.facescan.R.id.loading_layout_againWarrantyBtn);
        waitFor(() -> retry.getVisibility() == android.view.View.VISIBLE);
        retry.performClick();
        waitFor(() -> retry.getVisibility() == android.view.View.VISIBLE);

        fillActivationForm(activation, "13800000003").findViewById(com.neusoft.si.facescan.R.id.btn_commit).performClick();
        waitFor(activation::isFinishing);
        // The activation result is delivered to the scan screen by hand, since separately built
        // activities are not linked.
        shadowOf(scan).receiveResult(request, shadowOf(activation).getResultCode(), shadowOf(activation).getResultIntent());
        assertTrue(scan.isFinishing());
        assertEquals(RetiredLivenessActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(server.people().find(WANG).path("activated").asBoolean());
    }

    /**
     * A retiree who may certify sees the period and gets a distinct toast for each of three bad
     * phone numbers. The retiree then registers, which sets the server status to 1, and downloads
     * the PDF after the token was expired. Leaving through the help-other button fires
     * onTurntoNextRip once and clears the stored token.
     */
    @Test
    public void retireeWhoMayCertifyRegistersAndDownloadsTheCertificate() throws Exception {
        retiree(ZHANG);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        RetiredCertiActivity certi = following(RetiredCertiActivity.class);
        waitFor(() -> text(certi, com.neusoft.si.mobile.android.module.lvrip.R.id.tv_retired_liveness_bussYear).length() > 0);
        assertEquals("2026年01月01日 至 2026年12月31日",
                text(certi, com.neusoft.si.mobile.android.module.lvrip.R.id.tv_retired_liveness_bussYear));
        EditText phone = certi.findViewById(com.neusoft.si.mobile.android.module.lvrip.R.id.editTextPhoneSelf);
        android.view.View register = certi.findViewById(com.neusoft.si.mobile.android.module.lvrip.R.id.btn_motion);
        // Each pair holds the input and the toast it must produce: an empty number, a number with
        // a letter, and a ten-digit number.
        String[][] wrong = {{"", "请填写退休人员本人电话"}, {"1380000000a", "请填写正确的手机号码"}, {"1380000000", "请填写正确的手机号码"}};
        for (String[] attempt : wrong) {
            phone.setText(attempt[0]);
            register.performClick();
            assertEquals(attempt[1], ShadowToast.getTextOfLatestToast());
        }
        phone.setText("13912345678");
        register.performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        RetiredLivenessSuccessActivity success = following(RetiredLivenessSuccessActivity.class);
        assertEquals("1", server.people().find(ZHANG).path("rip").path("status").asText());

        // The token service is started before the token is expired, and the download must still
        // succeed.
        Robolectric.buildService(RipTokenService.class).create().startCommand(0, 1);
        server.tokens().expire(rip().getAuthToken().getToken());
        success.findViewById(com.neusoft.si.mobile.android.module.lvrip.R.id.llayout_download).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent view = nextStarted();
        assertEquals("application/pdf", view.getType());
        // The file name joins a fixed prefix, the identity number and a period string; a non-zero
        // length shows that the download wrote content.
        File pdf = new File(success.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS),
                "6209001SN" + ZHANG + "20260101.pdf");
        assertTrue(pdf.length() > 0);

        success.findViewById(com.neusoft.si.mobile.android.module.lvrip.R.id.btn_helpothercerti).performClick();
        assertEquals(1, done[2]);
        assertTrue(success.isFinishing());
        assertFalse(rip().getToken() != null);
    }

    /**
     * With a yyyyMM period set on the record, a certified retiree sees the name, the period
     * formatted by that pattern and the phone number. The retiree can open the PDF, and leaving
     * fires onRipDone.
     */
    @Test
    public void certifiedRetireeSeesTheRecordAndItsPdf() throws Exception {
        ((com.fasterxml.jackson.databind.node.ObjectNode) server.people().find(ZHAO).path("rip"))
                .put("timeFormat", "yyyyMM").put("timeStart", "202701").put("timeEnd", "202706");
        retiree(ZHAO);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        RetiredLivenessedActivity shown = following(RetiredLivenessedActivity.class);
        assertEquals("赵淑兰", text(shown, com.neusoft.si.mobile.android.module.lvrip.R.id.module_rip_tv_name));
        assertEquals("2027年01月 至 2027年06月", text(shown, com.neusoft.si.mobile.android.module.lvrip.R.id.module_rip_tv_busiYear));
        assertEquals("13800000004", text(shown, com.neusoft.si.mobile.android.module.lvrip.R.id.module_rip_tv_phoneself));
        shown.findViewById(com.neusoft.si.mobile.android.module.lvrip.R.id.btn_status_pdf).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("application/pdf", nextStarted().getType());
        shown.findViewById(com.neusoft.si.mobile.android.module.lvrip.R.id.btn_helpother).performClick();
        assertEquals(1, done[0]);
        assertTrue(shown.isFinishing());
    }

    /**
     * Runs the flow four times. One record status ends the flow with onRipDone and no progress
     * shown, and a person not yet retired gets a specific message. An aac084 value of 2 and a
     * record without a status both get the generic message. done is not reset between runs, so
     * only the first wait depends on it.
     */
    @Test
    public void otherStatusEndsTheFlowAndNotRetiredOrUnknownShowWhy() throws Exception {
        RetiredLivenessActivity other = retiree(SUN);
        waitFor(() -> done[0] == 1);
        assertTrue(other.isFinishing());
        assertFalse(progressShowing());

        RetiredLivenessActivity young = retiree("620902196802025678");
        waitFor(() -> "您尚未退休，不能进行认证".equals(text(young, com.neusoft.si.mobile.android.module.lvrip.R.id.textview_error)));

        ((com.fasterxml.jackson.databind.node.ObjectNode) server.people().find(SUN).path("rip")).put("aac084", "2");
        RetiredLivenessActivity unknown = retiree(SUN);
        waitFor(() -> "现在不能进行认证".equals(text(unknown, com.neusoft.si.mobile.android.module.lvrip.R.id.textview_error)));

        ((com.fasterxml.jackson.databind.node.ObjectNode) server.people().find(ZHAO).path("rip")).remove("status");
        RetiredLivenessActivity noStatus = retiree(ZHAO);
        waitFor(() -> "现在不能进行认证".equals(text(noStatus, com.neusoft.si.mobile.android.module.lvrip.R.id.textview_error)));
        assertFalse(progressShowing());
    }

    /**
     * A 204 reply with no body to the period request must switch the certification screen to its
     * error layout.
     */
    @Test
    public void emptyPeriodAnswerShowsTheRefreshLayout() throws Exception {
        retiree(ZHANG);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Port 0 lets the system choose a free loopback port.
        com.sun.net.httpserver.HttpServer empty = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", exchange -> {
            // A length of -1 tells the server to send no response body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        empty.start();
        // The property is redirected before the next screen is built, so that screen's request
        // reaches the empty server.
        System.setProperty(ISRestAdapter.SERVER_PROPERTY, "http://127.0.0.1:" + empty.getAddress().getPort());
        try {
            RetiredCertiActivity certi = following(RetiredCertiActivity.class);
            waitFor(() -> certi.findViewById(com.neusoft.si.mobile.android.module.lvrip.R.id.layout_error).getVisibility() == android.view.View.VISIBLE);
        } finally {
            // Restored in finally, so a failed wait does not leave later tests pointing at the
            // empty server.
            System.setProperty(ISRestAdapter.SERVER_PROPERTY, server.url());
            empty.stop(0);
        }
    }

    /**
     * A call made after the token expired must still succeed. Afterwards the stored token must
     * differ from the expired one and from an earlier issued one, and the server must accept it.
     */
    @Test
    public void expiredRipTokenIsRefreshedOnTheSameCall() throws Exception {
        Robolectric.buildService(RipTokenService.class).create().startCommand(0, 1);
        // Issues a token for the person before retiree issues its own, which gives a second value
        // the refreshed token must differ from.
        String old = server.tokens().issue(ZHAO, "si620900").get("token").toString();
        RetiredLivenessActivity flow = retiree(ZHAO);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        following(RetiredLivenessedActivity.class);
        String issued = rip().getAuthToken().getToken();
        // Expiring the token after the first screen makes the call behind the refresh click start
        // with a stale token.
        server.tokens().expire(issued);
        flow.findViewById(com.neusoft.si.mobile.android.module.lvrip.R.id.btn_refresh).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        following(RetiredLivenessedActivity.class);
        assertNotEquals(issued, rip().getAuthToken().getToken());
        assertNotEquals(old, rip().getAuthToken().getToken());
        assertTrue(server.tokens().check(rip().getAuthToken().getToken()) != null);
    }
}
