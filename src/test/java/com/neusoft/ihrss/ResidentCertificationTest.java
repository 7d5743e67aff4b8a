/*
 * Robolectric tests drive the face-certification flow started through AEyeExternal against the
 * test server. Each identity used leads to one server outcome: mismatch, no model, under review,
 * rejected, no template or approved. Helpers chain the steps: login starts and submits the login
 * screen, dialogWith polls for a dialog's notice text, following builds the activity the previous
 * one launched, and capture runs the recognition screen. Further tests cover card and face upload
 * for model creation, an album pick with no file path, the Base64 image utility and the alive
 * detector driven directly.
 */
package com.neusoft.ihrss;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrirex.android.uitls.MResource;
import com.syrirex.face.ui.AEyeRecognizeActivity;
import com.syrirex.jiuquan.external.AEyeExternal;
import com.syrirex.jiuquan.face.FaceSDKHelper;
import com.syrirex.jiuquan.ui.AEyeCreateModelActivity;
import com.syrirex.jiuquan.ui.AEyeLoginActivity;
import com.syrirex.jiuquan.ui.AEyeResultActivity;
import com.syrirex.sdk.AEFaceAlive;
import com.syrirex.sdk.AEFaceAliveListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Urban-rural resident certification. */
public class ResidentCertificationTest extends ServerTestBase {

    private static Activity app;

    /**
     * View ids are resolved by name at run time through MResource. Any owner other than an
     * Activity is cast to Dialog.
     */
    private static View find(Object owner, String name) {
        int id = MResource.getIdByName(RuntimeEnvironment.getApplication(), "id", name);
        return owner instanceof Activity ? ((Activity) owner).findViewById(id) : ((Dialog) owner).findViewById(id);
    }

    /**
     * Consumes the intent from the application's queue, so each call returns the next started
     * intent, or null when none is left.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Peeks first so the wait does not consume the intent. The consumed intent then builds the
     * target, so its extras reach the new activity.
     */
    private static <T extends Activity> T following(Activity from, Class<T> type) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the login from the home target and signs in with name and ID number. */
    private AEyeLoginActivity login(String name, String idNo) {
        // The recognition entry starts the login screen from the application context, which is why
        // nextStarted reads the application's queue.
        AEyeExternal.getInstance().init(RuntimeEnvironment.getApplication()).aEyeStartRecognition();
        AEyeLoginActivity login = Robolectric.buildActivity(AEyeLoginActivity.class, nextStarted()).setup().get();
        ((EditText) find(login, "etLoginName")).setText(name);
        ((EditText) find(login, "etLoginId")).setText(idNo);
        // Returns without waiting; callers wait for the toast, dialog or next activity that
        // results.
        find(login, "btnLogin").performClick();
        return login;
    }

    private static Dialog dialogWith(String text) throws Exception {
        // Server replies arrive asynchronously, so this polls. The null check on tvNotice skips
        // dialogs without that view, such as the phone dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog(), "tvNotice") != null
                && text.equals(((TextView) find(ShadowDialog.getLatestDialog(), "tvNotice")).getText().toString()));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void loginChecksItsInput() {
        // Each case breaks one local rule: an empty field, a space in the name, or a space in the
        // ID number. messages[i] is the toast for cases[i], and it is asserted without waiting, so
        // these checks complete before any request.
        String[][] cases = {{"", "1"}, {"张 建国", "620902195501011234"}, {"张建国", "6209 02195501011234"}};
        String[] messages = {"姓名或者证件号码不能为空", "非法姓名,请不要输入空格", "非法身份证号,请不要输入空格"};
        for (int i = 0; i < cases.length; i++) {
            login(cases[i][0], cases[i][1]);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void wrongNameGetsTheServerMessage() throws Exception {
        login("张三", "620902195501011234");
        // The input passes the local checks, so the mismatch message comes from the server and
        // must be awaited.
        waitFor(() -> "姓名与身份证号不匹配".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noModelOpensModelCreation() throws Exception {
        following(login("王德明", "62090219600303901x"), AEyeCreateModelActivity.class);
    }

    @Test
    public void underReviewShowsTheNotice() throws Exception {
        login("赵淑兰", "620902195104044321");
        dialogWith("您已提交建模申请，正在审核，请稍后再查。");
    }

    @Test
    public void rejectedShowsTheReasonThenCreation() throws Exception {
        AEyeLoginActivity login = login("孙立新", "620902195205055555");
        // The rejection notice carries the server's reason. Confirming it leads to model creation.
        find(dialogWith("人脸建模审核驳回：\n身份证照片模糊\n请重新进行人脸预约建模"), "btnSure").performClick();
        following(login, AEyeCreateModelActivity.class);
    }

    @Test
    public void noTemplateAsksThenCreation() throws Exception {
        AEyeLoginActivity login = login("李秀英", "620902196802025678");
        find(dialogWith("您还没有人脸模板，是否立即进行预约建模？"), "btnSure").performClick();
        following(login, AEyeCreateModelActivity.class);
    }

    /** Approved model: phone, camera choice, then the result screen opening the capture. */
    private AEyeResultActivity identify() throws Exception {
        AEyeLoginActivity login = login("张建国", "620902195501011234");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog(), "etPhone") != null);
        Dialog phone = ShadowDialog.getLatestDialog();
        ((EditText) find(phone, "etPhone")).setText("12345");
        find(phone, "btnSure").performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) find(phone, "etPhone")).setText("13912345678");
        find(phone, "btnSure").performClick();
        find(ShadowDialog.getLatestDialog(), "tv_own").performClick();
        return following(login, AEyeResultActivity.class);
    }

    private static void capture() {
        // The capture screen is started from the application context; setup runs the whole
        // capture.
        Intent intent = nextStarted();
        assertEquals(AEyeRecognizeActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(AEyeRecognizeActivity.class, intent).setup();
    }

    @Test
    public void identifyWithTheOwnFaceSucceeds() throws Exception {
        AEyeResultActivity result = identify();
        camera("faces/zhang.png");
        capture();
        // The success layout appears only once the comparison result arrives, hence the wait.
        waitFor(() -> find(result, "ll_result_succuss").getVisibility() == View.VISIBLE);
    }

    @Test
    public void identifyWithAnotherFaceFails() throws Exception {
        AEyeResultActivity result = identify();
        camera("faces/li.png");
        capture();
        waitFor(() -> find(result, "ll_result_failed").getVisibility() == View.VISIBLE);
    }

    @Test
    public void captureErrorsAsTheResultScreenHandlesThem() throws Exception {
        AEyeResultActivity result = identify();
        // With the camera property cleared the camera cannot open. The failure layout and message
        // are set synchronously during setup.
        System.clearProperty(standin.Camera.PROPERTY);
        capture();
        assertEquals(View.VISIBLE, find(result, "ll_collect_fail").getVisibility());
        assertEquals("摄像头打开失败", ((TextView) find(result, "tv_alive_failMsg")).getText().toString());

        // An empty temp file as the frame source yields no detectable frame, so the capture ends
        // with "detection timeout".
        File empty = File.createTempFile("frame", ".png");
        System.setProperty(standin.Camera.PROPERTY, empty.getPath());
        FaceSDKHelper.getInstance().openFaceSDK(RuntimeEnvironment.getApplication());
        capture();
        assertEquals("检测超时", ((TextView) find(result, "tv_alive_failMsg")).getText().toString());

        FaceSDKHelper.getInstance().openFaceSDK(RuntimeEnvironment.getApplication());
        // Only create() runs before the back press, and backing out of capture also finishes the
        // result screen.
        Robolectric.buildActivity(AEyeRecognizeActivity.class, nextStarted()).create().get().onBackPressed();
        assertTrue(result.isFinishing());
    }

    @Test
    public void modelCreationTakesCardsAndFaceAndSubmits() throws Exception {
        AEyeCreateModelActivity create = following(login("王德明", "62090219600303901X"), AEyeCreateModelActivity.class);
        byte[] card = Files.readAllBytes(new File(server.data(), "static/banner1.png").toPath());
        // Front side by the camera: the camera app writes the photo into the given file.
        find(create, "rlCardphotoFront").performClick();
        find(ShadowDialog.getLatestDialog(), "btnCamera").performClick();
        // The camera returns no data; the activity reads the photo from output_image.jpg in its
        // external cache. The file is therefore written before the OK result is delivered.
        Intent shoot = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
        Uri output = shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(create.getExternalCacheDir(), "output_image.jpg"))) {
            out.write(card);
        }
        // A ".fileProvider" authority means the camera receives a content URI, not a file path.
        assertTrue(output.getAuthority().endsWith(".fileProvider"));
        shadowOf(create).receiveResult(shoot, Activity.RESULT_OK, null);
        waitFor(() -> find(create, "ivCardphotoFront").getVisibility() == View.VISIBLE);
        // Back side from the album.
        File picked = new File(create.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), card);
        find(create, "rlCardphotoBack").performClick();
        find(ShadowDialog.getLatestDialog(), "btnAlbum").performClick();
        Intent album = shadowOf(create).getNextStartedActivityForResult().intent;
        // The album result carries the picked picture's file URI as its data.
        shadowOf(create).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> find(create, "ivCardphotoBack").getVisibility() == View.VISIBLE);
        // The face, checked alive by the server.
        camera("faces/wang.png");
        find(create, "rlFacephoto").performClick();
        // The camera-choice dialog is answered only when it appears.
        if (ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog(), "tv_own") != null) {
            find(ShadowDialog.getLatestDialog(), "tv_own").performClick();
        }
        capture();
        waitFor(() -> find(create, "ivFacephoto").getVisibility() == View.VISIBLE);
        // A retake replaces the first capture.
        find(create, "rlFacephoto").performClick();
        find(dialogWith("是否重新上传人脸照片？"), "btnSure").performClick();
        capture();
        // The dialog left after the retake is the server's check. Submitting waits until it
        // closes.
        Dialog checking = ShadowDialog.getLatestDialog();
        waitFor(() -> !checking.isShowing());
        find(create, "btnCreateSure").performClick();
        find(dialogWith("预约建模已提交，请等待审核"), "btnSure").performClick();
        assertTrue(create.isFinishing());
        assertEquals(0, server.people().find("62090219600303901X").path("aeye").path("auditStatus").asInt());
    }

    /** A cloud gallery: its pictures have no file path. */
    public static class Gallery extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            // True tells Android the provider loaded.
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"_display_name"});
            cursor.addRow(new Object[]{"card.png"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void albumPickWithoutAFilePathEndsTheLoading() throws Exception {
        // Registers the provider under "cloud.gallery" so the content URI at the album result
        // resolves to it.
        Robolectric.setupContentProvider(Gallery.class, "cloud.gallery");
        AEyeCreateModelActivity create = following(login("王德明", "62090219600303901X"), AEyeCreateModelActivity.class);
        find(create, "rlCardphotoBack").performClick();
        find(ShadowDialog.getLatestDialog(), "btnAlbum").performClick();
        Intent album = shadowOf(create).getNextStartedActivityForResult().intent;
        shadowOf(create).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://cloud.gallery/images/1")));
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog shows at once and must close even though the picture cannot be read.
        // The back image then stays hidden.
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());
        assertEquals(View.GONE, find(create, "ivCardphotoBack").getVisibility());
    }

    @Test
    public void imageUtilityEncodesAPictureAndReenablesTheView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View button = new View(activity);
        // The view starts disabled, and it is re-enabled only after the main looper runs, so
        // re-enabling is posted, not done inline.
        button.setEnabled(false);
        String encoded = com.neusoft.si.lvrip.lib.util.ImgUtil.toBase64(activity,
                Uri.fromFile(new File(server.data(), "faces/zhang.png")), button);
        byte[] jpeg = android.util.Base64.decode(encoded, android.util.Base64.DEFAULT);
        // The Base64 text decodes to a bitmap 24 px wide for this picture.
        assertEquals(24, android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(button.isEnabled());
    }

    @Test
    public void aliveDetectionPassesOnFaceFramesAndFailsWithout() {
        // A one-element array lets the anonymous listener write the result; -1 means no result
        // yet.
        int[] finished = {-1};
        AEFaceAlive alive = AEFaceAlive.getInstance();
        AEFaceAliveListener listener = new AEFaceAliveListener() {
            @Override
            public int onAlivePose(int curPose, double value, Object img) {
                // Always requests the eye-blink pose.
                return AEFaceAlive.POSE_EYE_BLINK;
            }

            @Override
            public void onAliveFrame(int pose, double value, Object img) {
            }

            @Override
            public void onAliveFinish(int result, Object img) {
                finished[0] = result;
            }
        };
        // Both rounds reset the result and reinitialise the detector. Each feeds up to five 4x4
        // frames (16 ints), stopping early once a result arrives. A face rectangle covering the
        // frame must finish with 0, and a null rectangle with 1.
        for (boolean face : new boolean[]{true, false}) {
            finished[0] = -1;
            alive.AEYE_Alive_InitVIS(RuntimeEnvironment.getApplication(), new Bundle());
            alive.AEYE_Alive_setAliveListenerVIS(listener);
            alive.AEYE_Alive_setAliveParamVIS(1, 2);
            for (int frame = 0; frame < 5 && finished[0] < 0; frame++) {
                alive.AEYE_Alive_DetectVIS(new int[16], 4, 4, face ? new android.graphics.Rect(0, 0, 4, 4) : null, null);
            }
            assertEquals(face ? 0 : 1, finished[0]);
        }
    }
}
