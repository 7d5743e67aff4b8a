/*
 * Tests of the login library as the app configures it, and of how the app keeps its session and
 * tokens, against the base class's test server. startLogin runs LoginManager with an agent that
 * sets the loggedIn or cancelled flag, then builds the LoginActivity it started. next() builds
 * whichever activity another one started. Face flows first stop at the licence refusal message;
 * the test then drives the capture activities itself, using a camera image set through the base
 * class. Where the login screen started a screen for a result, the test forwards that result with
 * receiveResult. Token tests start GlobalService so its event handlers run, then post EventBus
 * events or call HttpsUtil and read the LOGIN storage through session().
 */
package com.neusoft.ihrss;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.ihrss.activity.MainActivity;
import com.neusoft.ihrss.service.GlobalService;
import com.neusoft.si.lib.lvrip.base.global.event.H5RefTokenEvent;
import com.neusoft.si.lib.lvrip.base.global.event.ReLoginEvent;
import com.neusoft.si.lib.lvrip.base.storage.IStorageFactory;
import com.neusoft.si.lib.lvrip.base.storage.StorageFactory;
import com.neusoft.si.lvlogin.agent.LoginAgent;
import com.neusoft.si.lvlogin.config.LoginRunConfig;
import com.neusoft.si.lvlogin.manager.LoginManager;
import com.neusoft.si.lvlogin.operator.IDCardScanActivity;
import com.neusoft.si.lvlogin.operator.OperatorActivationActivity;
import com.neusoft.si.lvlogin.operator.auth.OcrAuthActivity;
import com.neusoft.si.lvlogin.singleton.LoginSingleton;
import com.neusoft.si.lvlogin.view.activity.LoginActivity;
import com.neusoft.si.lvlogin.view.activity.LoginResultActivity;
import com.neusoft.si.lvlogin.view.activity.RegisterActivity;
import com.neusoft.si.lvlogin.view.activity.TestPasswordActivity;
import com.neusoft.sdk.activity.FaceDetectExpActivity;
import com.neusoft.sdk.activity.FaceLivenessExpActivity;
import com.neusoft.sdk.activity.LoadingActivity;
import com.neusoft.sdk.configure.Configuration;
import com.neusoft.sdk.utils.FaceActionTypeEnum;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login and session, tokens. */
public class LoginTest extends ServerTestBase {

    /**
     * ID numbers of two server fixture people. ZHANG is used for face, password and token flows;
     * WANG is routed to operator activation and OCR.
     */
    private static final String ZHANG = "620902195501011234";
    private static final String WANG = "62090219600303901X";

    /**
     * One-element arrays let the anonymous agent set the flags. JUnit makes a new instance for
     * each test, so the flags start false every time.
     */
    private final boolean[] loggedIn = new boolean[1];
    private final boolean[] cancelled = new boolean[1];

    private LoginActivity startLogin(LoginRunConfig config) {
        // LoginManager.run starts LoginActivity from the application context, so the intent is
        // taken from the application's shadow. Building the activity from that intent carries the
        // run config along with it.
        LoginManager.run(RuntimeEnvironment.getApplication(), new LoginAgent() {
            @Override
            public void onLoginSuccess(IStorageFactory storageFactory, boolean firstLogin) {
                loggedIn[0] = true;
            }

            @Override
            public void onCancel() {
                cancelled[0] = true;
            }
        }, config);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static LoginSingleton session() {
        // The storage name matches the withStorageName("LOGIN") passed to the configs, so this
        // reads the same session the login flow writes.
        return StorageFactory.getFactory("LOGIN").getSingleton(RuntimeEnvironment.getApplication(), LoginSingleton.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Fails the test if the next started activity is of another class; otherwise it builds
        // that activity from the intent and sets it up.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Face login up to the capture: the licence refuses, and its message shows. */
    private LoginActivity faceLoginUntilLicence(String idNo) throws Exception {
        // Uses the app's own login config, enters the ID and taps face login. It returns without
        // waiting, so each caller waits for the outcome it expects.
        LoginActivity login = startLogin(GlobalService.getLoginBuild());
        ((EditText) login.findViewById(com.neusoft.si.lvlogin.R.id.et_login_idno)).setText(idNo);
        login.findViewById(com.neusoft.si.lvlogin.R.id.btn_face_login).performClick();
        return login;
    }

    @Test
    public void faceLoginStopsAtTheLicenceAndBehindItGetsTheToken() throws Exception {
        LoginActivity login = faceLoginUntilLicence(ZHANG);
        // The licence check refuses, and the login screen shows a message starting with the
        // licence-failure text.
        waitFor(() -> text(login, com.neusoft.si.lvlogin.R.id.tv_login_msg).startsWith("人脸识别授权失败"));

        camera("faces/zhang.png");
        // Building FaceDetectExpActivity with isSync true runs the capture on the camera image,
        // which belongs to the same person. The login then finishes, and the result screen closes
        // itself on success.
        Robolectric.buildActivity(FaceDetectExpActivity.class, new Intent().putExtra("isSync", true)).setup();
        waitFor(login::isFinishing);
        LoginResultActivity result = next(login, LoginResultActivity.class);
        assertTrue(result.isFinishing());
        assertTrue(loggedIn[0]);
        assertTrue(session().isLogin());
        // The stored token must be one the server has issued and still accepts.
        assertTrue(server.tokens().check(session().getToken().getToken()) != null);
    }

    @Test
    public void anotherFaceFailsWithMessageAndRelogin() throws Exception {
        LoginActivity login = faceLoginUntilLicence(ZHANG);
        waitFor(() -> text(login, com.neusoft.si.lvlogin.R.id.tv_login_msg).length() > 0);
        // A different person's face fails the comparison. The result screen shows the failure and
        // offers relogin, and no session is stored.
        camera("faces/li.png");
        Robolectric.buildActivity(FaceDetectExpActivity.class, new Intent().putExtra("isSync", true)).setup();
        waitFor(login::isFinishing);
        LoginResultActivity result = next(login, LoginResultActivity.class);
        assertEquals("人脸比对未通过", text(result, com.neusoft.si.lvlogin.R.id.tv_result));
        Button relogin = result.findViewById(com.neusoft.si.lvlogin.R.id.btn_login_relogin);
        assertEquals(View.VISIBLE, relogin.getVisibility());
        relogin.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertFalse(session().isLogin());
    }

    @Test
    public void backCancels() {
        LoginActivity login = startLogin(GlobalService.getLoginBuild());
        // Backing out of the login screen reports onCancel to the agent.
        login.onBackPressed();
        assertTrue(cancelled[0]);
    }

    @Test
    public void activationRefusedLicenceRetriesAndBehindItActivates() throws Exception {
        // Clearing the SDK scope before this flow routes WANG's face login to operator activation,
        // started for a result.
        Configuration.getInstance().setScope(null);
        LoginActivity login = faceLoginUntilLicence(WANG);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent request = shadowOf(login).getNextStartedActivity();
        OperatorActivationActivity activation = Robolectric.buildActivity(OperatorActivationActivity.class, request).setup().get();
        Button retry = activation.findViewById(com.neusoft.si.lvlogin.R.id.loading_layout_againWarrantyBtn);
        // The network licence is refused: the retry button appears with its text, tapping it hides
        // it while the retry runs, and it reappears when that retry fails too.
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("联网授权失败，请点击按钮重新授权", text(activation, com.neusoft.si.lvlogin.R.id.loading_layout_WarrantyText));
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activation.findViewById(com.neusoft.si.lvlogin.R.id.ll_main).getVisibility());

        camera("faces/wang.png");
        Dialog sms = fillActivationForm(activation, "13800000003");
        // The toast count is saved so the wait below accepts only a toast shown after the SMS
        // commit.
        int toasts = ShadowToast.shownToastCount();
        sms.findViewById(com.neusoft.si.lvlogin.R.id.btn_commit).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts && ShadowToast.getTextOfLatestToast().startsWith("人脸识别授权失败"));
        // The failure must not leave a progress indicator showing.
        assertFalse(progressShowing());
        // Behind the licence: the face settings of the login's scope open the capture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartFlowTest.PERMISSIONS);
        // With permissions granted, the loading screen for SYNC_DETECT finishes and opens the
        // liveness capture, which leads on to the detect capture.
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class,
                new Intent().putExtra("type", FaceActionTypeEnum.SYNC_DETECT)).setup().get();
        waitFor(loading::isFinishing);
        assertEquals(FaceLivenessExpActivity.class.getName(),
                shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(FaceDetectExpActivity.class, new Intent().putExtra("isSync", true)).setup();
        waitFor(activation::isFinishing);
        // Robolectric does not pass results between activities that were built separately, so the
        // activation's result is handed to the login screen by hand.
        assertEquals(Activity.RESULT_OK, shadowOf(activation).getResultCode());
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, shadowOf(activation).getResultIntent());
        next(login, LoginResultActivity.class);
        assertTrue(loggedIn[0]);
        assertTrue(session().isLogin());
    }

    @Test
    public void ocrRegistrationAsksForTheOcrLicenceFirst() throws Exception {
        // With OCR registration on, face login first asks for the OCR licence in OcrAuthActivity.
        // The refusal shows a toast, and retry fails the same way.
        LoginRunConfig config = LoginRunConfig.newBuilder().withFaceLogin(true).withOcrRegister(true)
                .withScope("si620900").withStorageName("LOGIN").withFaceExistGrantType("baidu_match").build();
        LoginActivity login = startLogin(config);
        ((EditText) login.findViewById(com.neusoft.si.lvlogin.R.id.et_login_idno)).setText(WANG);
        login.findViewById(com.neusoft.si.lvlogin.R.id.btn_face_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
        OcrAuthActivity ocr = Robolectric.buildActivity(OcrAuthActivity.class, request).setup().get();
        View retry = ocr.findViewById(com.neusoft.si.lvlogin.R.id.loading_layout_againWarrantyBtn);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(ocr.getString(com.neusoft.si.lvlogin.R.string.module_ocr_msg_error_login_face_net_autn_failed),
                ShadowToast.getTextOfLatestToast());
        retry.performClick();
        waitFor(() -> retry.getVisibility() == View.VISIBLE);

        // Returning RESULT_OK with no data from the OCR screen makes the login screen go on to
        // operator activation.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(OperatorActivationActivity.class.getName(),
                shadowOf(login).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void registrationInTwoStepsSignsIn() throws Exception {
        // Registration happens in two steps. Step one takes the name and ID; the looper is drained
        // so that step two's phone and password fields are ready before they are filled.
        LoginRunConfig config = LoginRunConfig.newBuilder().withUserRegister(true).withUserRegisterGrantType("pphone")
                .withScope("si620900").withStorageName("LOGIN").build();
        LoginActivity login = startLogin(config);
        login.findViewById(com.neusoft.si.lvlogin.R.id.btn_register).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        ((EditText) register.findViewById(com.neusoft.si.lvlogin.R.id.et_reg_name)).setText("李秀英");
        ((EditText) register.findViewById(com.neusoft.si.lvlogin.R.id.et_reg_idno)).setText("620902196802025678");
        register.findViewById(com.neusoft.si.lvlogin.R.id.btn_reg_next).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) register.findViewById(com.neusoft.si.lvlogin.R.id.et_reg_phone)).setText("13800000009");
        ((EditText) register.findViewById(com.neusoft.si.lvlogin.R.id.et_reg_password)).setText("abcdef");
        register.findViewById(com.neusoft.si.lvlogin.R.id.btn_reg_submit).performClick();
        waitFor(register::isFinishing);
        // A phone that differs from the reserved phone fails, and the result screen shows the
        // mismatch message.
        assertEquals("手机号与预留手机号不一致", text(next(register, LoginResultActivity.class), com.neusoft.si.lvlogin.R.id.tv_result));

        // The second attempt is built directly, not from the login screen. It still sets loggedIn,
        // through the agent that startLogin registered.
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(com.neusoft.si.lvlogin.R.id.et_reg_name)).setText("李秀英");
        ((EditText) register.findViewById(com.neusoft.si.lvlogin.R.id.et_reg_idno)).setText("620902196802025678");
        register.findViewById(com.neusoft.si.lvlogin.R.id.btn_reg_next).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) register.findViewById(com.neusoft.si.lvlogin.R.id.et_reg_phone)).setText("13800000002");
        ((EditText) register.findViewById(com.neusoft.si.lvlogin.R.id.et_reg_password)).setText("abcdef");
        register.findViewById(com.neusoft.si.lvlogin.R.id.btn_reg_submit).performClick();
        // register is reassigned above, so the lambda needs this effectively final copy.
        RegisterActivity done = register;
        waitFor(done::isFinishing);
        next(register, LoginResultActivity.class);
        assertTrue(loggedIn[0]);
        assertEquals("620902196802025678", session().getIdNo());
    }

    @Test
    public void passwordLoginWhereTheConfigAllowsIt() throws Exception {
        // This config turns face login off, so its button is gone, and password login opens
        // TestPasswordActivity for a result.
        LoginRunConfig config = LoginRunConfig.newBuilder().withUserLogin(true).withFaceLogin(false)
                .withScope("si620900").withStorageName("LOGIN").withCanGoBack(true).build();
        LoginActivity login = startLogin(config);
        assertEquals(View.GONE, login.findViewById(com.neusoft.si.lvlogin.R.id.btn_face_login).getVisibility());
        ((EditText) login.findViewById(com.neusoft.si.lvlogin.R.id.et_login_idno)).setText(ZHANG);
        login.findViewById(com.neusoft.si.lvlogin.R.id.btn_password_login).performClick();
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
        TestPasswordActivity password = Robolectric.buildActivity(TestPasswordActivity.class, request).setup().get();
        ((EditText) password.findViewById(com.neusoft.si.lvlogin.R.id.editTextIdcard)).setText("123456");
        password.findViewById(com.neusoft.si.lvlogin.R.id.btnLogin).performClick();
        waitFor(password::isFinishing);
        // The password screen's result code and data are forwarded to the login screen, which then
        // shows the result screen and stores the session.
        shadowOf(login).receiveResult(request, shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());
        next(login, LoginResultActivity.class);
        assertTrue(loggedIn[0]);
        assertTrue(session().isLogin());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallRetried() throws Exception {
        // Starting GlobalService (flags 0, start id 1) registers the handlers that refresh tokens;
        // without it, the expired token would not be refreshed.
        Robolectric.buildService(GlobalService.class).create().startCommand(0, 1);
        String old = loginAs(ZHANG).getToken().getToken();
        // Once the server expires the token, the user-info call with the old token still returns
        // the user, after a refresh that replaces the stored token.
        server.tokens().expire(old);
        Object answer = userInfo(old);
        assertEquals("张建国", ((com.neusoft.si.lvlogin.bean.UserInfoDTO) answer).getName());
        assertNotEquals(old, session().getToken().getToken());
        assertTrue(server.tokens().check(session().getToken().getToken()) != null);
    }

    @Test
    public void failedRefreshEndsTheSession() throws Exception {
        Robolectric.buildService(GlobalService.class).create().startCommand(0, 1);
        LoginSingleton login = loginAs(ZHANG);
        server.tokens().expire(login.getToken().getToken());
        // With the refresh token revoked too, the call fails with ERROR_REFRESH_TOKEN, and the
        // session is cleared.
        server.tokens().revokeRefresh(login.getToken().getRefreshToken());
        assertEquals("ERROR_REFRESH_TOKEN", userInfo(login.getToken().getToken()));
        assertFalse(session().isLogin());
    }

    @Test
    public void failedReplayKeepsTheRefreshedSession() throws Exception {
        Robolectric.buildService(GlobalService.class).create().startCommand(0, 1);
        String old = loginAs(ZHANG).getToken().getToken();
        server.tokens().expire(old);
        // The test builds a 498 "expired" response by hand, as if it came from a call to
        // /api/user.
        okhttp3.Request request = new okhttp3.Request.Builder().url(server.url() + "/api/user").build();
        okhttp3.Response expired = new okhttp3.Response.Builder().request(request)
                .protocol(okhttp3.Protocol.HTTP_1_1).code(498).message("expired").build();
        // A dynamic proxy implements Chain so that every method throws IOException. The replay
        // after the refresh therefore fails, yet the refreshed session must stay.
        okhttp3.Interceptor.Chain offline = (okhttp3.Interceptor.Chain) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{okhttp3.Interceptor.Chain.class}, (proxy, method, args) -> {
                    throw new java.io.IOException("offline");
                });
        // The event is posted from a background thread, and join waits for post to return before
        // the session is checked.
        Thread poster = new Thread(() -> EventBus.getDefault().post(
                new com.neusoft.si.lib.lvrip.base.global.event.ReTokenEvent(expired, request, offline, 498)));
        poster.start();
        poster.join();
        assertTrue(session().isLogin());
        assertNotEquals(old, session().getToken().getToken());
    }

    /** HttpsUtil.getUserInfo as home calls it: the user info, or the failure's message */
    private Object userInfo(String token) throws Exception {
        // The callback fills the slot with the user-info object on success or the error message on
        // failure, so the return type is Object. Request kind -1 is passed through unchanged.
        final Object[] answer = new Object[1];
        com.neusoft.ihrss.util.HttpsUtil.getUserInfo(RuntimeEnvironment.getApplication(), token, -1,
                new com.neusoft.ihrss.util.HttpsUtil.CallBack() {
                    @Override
                    public void onSuccess(int statusCode, Object entitiy, int requestKind) {
                        answer[0] = entitiy;
                    }

                    @Override
                    public void onFailure(com.neusoft.si.base.net.error.NetErrorKind errorKind, String errorMsg, int requestKind) {
                        answer[0] = errorMsg;
                    }
                });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void h5RefreshAnswersWithTheNewTokenOrLogsInAgain() throws Exception {
        // Posting H5RefTokenEvent with code 81 asks for a new token. The answer comes back on the
        // same bus with code 82 and the token, which must equal the refreshed session token.
        Robolectric.buildService(GlobalService.class).create().startCommand(0, 1);
        String old = loginAs(ZHANG).getToken().getToken();
        H5Listener listener = new H5Listener();
        EventBus.getDefault().register(listener);
        try {
            EventBus.getDefault().post(new H5RefTokenEvent(81, ""));
            waitFor(() -> listener.token != null);
            assertEquals(session().getToken().getToken(), listener.token);
            assertNotEquals(old, listener.token);

            // Once the refresh token is revoked, the same request instead starts LoginActivity
            // with FLAG_ACTIVITY_NEW_TASK, which it needs when started outside an activity, and
            // the session is cleared.
            server.tokens().revokeRefresh(session().getToken().getRefreshToken());
            EventBus.getDefault().post(new H5RefTokenEvent(81, ""));
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent relogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
            assertTrue((relogin.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            assertFalse(session().isLogin());
        } finally {
            // Unregistering in finally keeps the listener off the default bus for later tests,
            // even when an assertion fails.
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void faceRecredentialGetsANewTokenBehindTheLicence() throws Exception {
        Robolectric.buildService(GlobalService.class).create().startCommand(0, 1);
        String old = loginAs(ZHANG).getToken().getToken();
        // The SDK's token parameter is cleared first, so the wait can see the service set it in
        // response to ReLoginEvent(7).
        com.neusoft.sdk.configure.Configuration.getInstance().setTokenParam(null);
        EventBus.getDefault().post(new ReLoginEvent(7));
        waitFor(() -> com.neusoft.sdk.configure.Configuration.getInstance().getTokenParam() != null);

        // Behind the licence: what a granted initialisation opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartFlowTest.PERMISSIONS);
        // Past the licence, the ASYNC_COMPARE loading screen starts a capture for a result. The
        // capture's result is forwarded, and the stored token then changes to one the server
        // accepts.
        com.neusoft.sdk.activity.LoadingActivity loading = Robolectric.buildActivity(com.neusoft.sdk.activity.LoadingActivity.class,
                new Intent().putExtra("type", com.neusoft.sdk.utils.FaceActionTypeEnum.ASYNC_COMPARE)).setup().get();
        waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent request = shadowOf(loading).getNextStartedActivityForResult().intent;
        camera("faces/zhang.png");
        FaceDetectExpActivity capture = Robolectric.buildActivity(FaceDetectExpActivity.class, request).setup().get();
        shadowOf(loading).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        waitFor(() -> !old.equals(session().getToken().getToken()));
        assertTrue(server.tokens().check(session().getToken().getToken()) != null);
    }

    @Test
    public void faceRecredentialReportsTheLicenceRefusal() throws Exception {
        loginAs(ZHANG);
        String[] error = new String[1];
        // Running the re-credential manager directly reports the licence refusal through onError.
        com.neusoft.si.lvlogin.retoken.ReTokenManager.run(RuntimeEnvironment.getApplication(), new com.neusoft.si.lvlogin.retoken.ReTokenAgent() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String msg) {
                error[0] = msg;
            }
        });
        waitFor(() -> error[0] != null);
        assertTrue(error[0].startsWith("人脸识别授权失败"));
    }

    @Test
    public void sessionSurvivesARestartOnlyWithAutoLogin() throws Exception {
        // Re-initialising StorageFactory stands in for an app restart. The session and its token
        // survive with auto-login on, and the session is gone with it off.
        String token = loginAs(ZHANG).getToken().getToken();
        com.neusoft.si.lib.lvrip.base.config.StorageRunConfig.Builder restart =
                com.neusoft.si.lib.lvrip.base.config.StorageRunConfig.newBuilder().put("LOGIN", LoginSingleton.class);
        StorageFactory.init(RuntimeEnvironment.getApplication(), restart.withIsAutoLogin(true).build());
        assertTrue(session().isLogin());
        assertEquals(token, session().getToken().getToken());
        StorageFactory.init(RuntimeEnvironment.getApplication(), restart.withIsAutoLogin(false).build());
        assertFalse(session().isLogin());
    }

    /**
     * EventBus needs both the class and the subscriber method to be public. The field is volatile
     * because the handler may run on another thread from the test that reads it.
     */
    public static class H5Listener {
        volatile String token;

        @org.greenrobot.eventbus.Subscribe
        public void on(H5RefTokenEvent event) {
            // The listener also receives the code-81 requests that the test posts on the same bus,
            // so only code-82 answers set the token.
            if (event.getMsg() == 82) {
                token = event.getToken();
            }
        }
    }

    @Test
    public void reloginEventsOpenTheLogin() {
        Robolectric.buildService(GlobalService.class).create().startCommand(0, 1);
        // ReLoginEvent codes 1 to 4 each open LoginActivity. Code 5 opens nothing, which shows
        // that the handler does not treat every code as a relogin.
        for (int msg = 1; msg <= 4; msg++) {
            EventBus.getDefault().post(new ReLoginEvent(msg));
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
        EventBus.getDefault().post(new ReLoginEvent(5));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
    }
}
