/*
 * Exercises the face capture library directly. Each test sets a token or scope in Configuration,
 * initialises the library with a recording Agent and opens LoadingActivity for one action type. It
 * then runs the capture screen that opens, hands the result back and checks what the agent
 * received and what the server recorded. The agent's fields start empty and each callback fills
 * one of them, so a test asserts on which field was set.
 */
package com.neusoft.ihrss;

import android.app.Activity;
import android.content.Intent;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.neusoft.sdk.activity.FaceDetectExpActivity;
import com.neusoft.sdk.activity.FaceLivenessExpActivity;
import com.neusoft.sdk.activity.LoadingActivity;
import com.neusoft.sdk.bean.CompareResultBean;
import com.neusoft.sdk.configure.Configuration;
import com.neusoft.sdk.configure.LicenseConfig;
import com.neusoft.sdk.manager.CommBDFaceAgent;
import com.neusoft.sdk.manager.CommBDFaceManager;
import com.neusoft.sdk.utils.FaceActionTypeEnum;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Face capture library: licence, its three modes, a failed compare, a token error. */
public class FaceLibraryTest extends ServerTestBase {

    /** Records what the library tells its caller. */
    static class Agent implements CommBDFaceAgent {
        /**
         * Each field is filled by exactly one callback, so tests check which one became non-null
         * or true.
         */
        HashMap<String, String> images;
        CompareResultBean result;
        String failure;
        boolean tokenError;

        @Override
        public void onSyncSuccess(HashMap<String, String> base64ImageMap) {
            images = base64ImageMap;
        }

        @Override
        public void onAsyncSuccess(CompareResultBean compareResult) {
            result = compareResult;
        }

        @Override
        public void onFail(String msg) {
            failure = msg;
        }

        /**
         * Cancellation is not recorded.
         */
        @Override
        public void onCancel() {
        }

        @Override
        public void onTokenError() {
            tokenError = true;
        }
    }

    private final Agent agent = new Agent();

    /** Past the licence: what a granted initialisation opens, with the agent in place. */
    private LoadingActivity loading(FaceActionTypeEnum type) {
        // Initialises the library with the agent and the current token parameter. Clearing failure
        // afterwards means a report made during initialisation does not count in later asserts.
        CommBDFaceManager.async(RuntimeEnvironment.getApplication(), agent, Configuration.getInstance().getTokenParam(),
                LicenseConfig.licenseID, LicenseConfig.licenseFileName);
        agent.failure = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartFlowTest.PERMISSIONS);
        // The action type travels to the loading screen as the type extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
    }

    /** Runs the capture screen the loading screen opened and hands its result back. */
    private void capture(LoadingActivity loading, Class<? extends Activity> screen) throws Exception {
        // Waits until the loading screen starts another screen, and checks it is the expected
        // capture class before running it.
        waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent request = shadowOf(loading).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), request.getComponent().getClassName());
        Activity capture = Robolectric.buildActivity(screen, request).setup().get();
        // The capture result is delivered back to the loading screen by hand.
        shadowOf(loading).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /**
     * With the LicenseConfig licence, offline detection reports the refusal through onFail and
     * starts no screen.
     */
    @Test
    public void licenceRefusalReachesTheAgent() {
        CommBDFaceManager.detectOffline(RuntimeEnvironment.getApplication(), LicenseConfig.licenseID,
                LicenseConfig.licenseFileName, 15, com.baidu.idl.face.platform.CameraTypeEnum.FRONT, true, agent);
        assertTrue(agent.failure.startsWith("人脸识别授权失败"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * With a scope set, sync detection uses the liveness actions Eye, Mouth and HeadLeftOrRight
     * and a timeout of 20000 taken from the server. It starts the liveness screen and returns four
     * images, among them bestImage0, through onSyncSuccess.
     */
    @Test
    public void syncDetectCapturesWithTheServerSettings() throws Exception {
        Configuration.getInstance().setScope("si620900");
        LoadingActivity loading = loading(FaceActionTypeEnum.SYNC_DETECT);
        waitFor(loading::isFinishing);
        Intent capture = shadowOf(loading).getNextStartedActivity();
        assertEquals(FaceLivenessExpActivity.class.getName(), capture.getComponent().getClassName());
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        assertEquals(Arrays.asList(LivenessTypeEnum.Eye, LivenessTypeEnum.Mouth, LivenessTypeEnum.HeadLeftOrRight),
                config.getLivenessTypeList());
        assertEquals(20000, config.getLivenessTimeOut());
        camera("faces/zhang.png");
        Robolectric.buildActivity(FaceLivenessExpActivity.class, capture).setup();
        assertEquals(4, agent.images.size());
        assertTrue(agent.images.containsKey("bestImage0"));
    }

    /**
     * A compare token for one person plus that person's face passes, and the server maps the
     * request id back to the same identity number.
     */
    @Test
    public void asyncCompareUploadsTheFaceAndPasses() throws Exception {
        Configuration.getInstance().setTokenParam(server.faces().issueSdkToken("620902195501011234"));
        LoadingActivity loading = loading(FaceActionTypeEnum.ASYNC_COMPARE);
        camera("faces/zhang.png");
        capture(loading, FaceDetectExpActivity.class);
        waitFor(() -> agent.result != null);
        assertTrue(agent.result.isPass());
        assertEquals("620902195501011234", server.faces().takePassed(agent.result.getReqid()));
    }

    /**
     * The same token with a different face fails with the compare message and no request id.
     */
    @Test
    public void asyncCompareOfAnotherFaceFails() throws Exception {
        Configuration.getInstance().setTokenParam(server.faces().issueSdkToken("620902195501011234"));
        LoadingActivity loading = loading(FaceActionTypeEnum.ASYNC_COMPARE);
        camera("faces/li.png");
        capture(loading, FaceDetectExpActivity.class);
        waitFor(() -> agent.result != null);
        assertFalse(agent.result.isPass());
        assertEquals("人脸比对未通过", agent.result.getMsg());
        assertNull(agent.result.getReqid());
    }

    /**
     * Search with the other face passes, and the server maps the request id to the person who owns
     * that face, not the person the token names.
     */
    @Test
    public void asyncSearchFindsThePerson() throws Exception {
        Configuration.getInstance().setTokenParam(server.faces().issueSdkToken("620902195501011234"));
        LoadingActivity loading = loading(FaceActionTypeEnum.ASYNC_SEARCH);
        camera("faces/li.png");
        capture(loading, FaceDetectExpActivity.class);
        waitFor(() -> agent.result != null);
        assertTrue(agent.result.isPass());
        assertEquals("620902196802025678", server.faces().takePassed(agent.result.getReqid()));
    }

    /**
     * A token the server never issued triggers only onTokenError, with no failure text and no
     * result.
     */
    @Test
    public void invalidTokenIsATokenError() throws Exception {
        Configuration.getInstance().setTokenParam("not-issued");
        loading(FaceActionTypeEnum.ASYNC_COMPARE);
        waitFor(() -> agent.tokenError);
        assertNull(agent.failure);
        assertFalse(agent.result != null);
    }
}
