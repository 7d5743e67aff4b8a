/*
 * Collects three images (an ID card front, an ID card back and a face capture) and submits them to
 * create a model for the current person. Card images come from the camera or a gallery pick. Their
 * results arrive in onActivityResult, are compressed on a worker thread and reach the UI as
 * ProcessHandler messages. The face image comes from FaceSDKHelper: its secList goes to
 * APIService.checkIfAlive, and the first rgbList image is shown only when that check returns
 * result 1. photoType records which slot the current operation fills, so it must be set before any
 * picker or SDK opens.
 */
package com.syrirex.jiuquan.ui;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrirex.android.uitls.BitmapUtils;
import com.syrirex.android.uitls.MResource;
import com.syrirex.jiuquan.base.AEyeBaseActivity;
import com.syrirex.jiuquan.bean.CheckIfAliveBean;
import com.syrirex.jiuquan.callback.CameraDialogListener;
import com.syrirex.jiuquan.callback.CameraTypeListener;
import com.syrirex.jiuquan.callback.DialogListener;
import com.syrirex.jiuquan.face.FaceSDKHelper;
import com.syrirex.jiuquan.face.FaceSDKHelperInterface;
import com.syrirex.jiuquan.https.APIService;
import com.syrirex.jiuquan.https.base.BaseCallback;
import com.syrirex.jiuquan.params.PersonInfoParams;
import com.syrirex.jiuquan.utils.LubanUtils;
import com.syrirex.jiuquan.view.CameraSelectDialog;
import com.syrirex.jiuquan.view.CameraTypeDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class AEyeCreateModelActivity extends AEyeBaseActivity implements BaseCallback, CameraDialogListener, FaceSDKHelperInterface {

    private RelativeLayout rlCardphotoFront;
    private RelativeLayout rlCardphotoBack;
    private RelativeLayout rlFacephoto;
    private ImageView ivCardphotoFront;
    private ImageView ivCardphotoBack;
    private ImageView ivFacephoto;
    private TextView tvCardphotoFront;
    private TextView tvCardphotoBack;
    private TextView tvFacephoto;
    private Button btnCreateSure;


    /**
     * Set by takePhoto just before the camera starts, then read by handleCameraPhoto after the
     * result returns, so both must belong to the same capture.
     */
    private Uri imageUri;
    private static final int TAKE_PHOTO_BY_CAMERA = 1;
    private static final int TAKE_PHOTO_BY_ALBUM = 2;
    private static final int PROCESS_PHOTO_SUCCESS = 3;
    private static final int PROCESS_PHOTO_FAIL = 4;
    private ProcessHandler mHandler;
    /**
     * Static and holding only a WeakReference, so messages still queued after the activity is gone
     * neither keep it alive nor touch its views. It is built in initView on the UI thread, so
     * handleMessage runs there even when worker threads post.
     */
    private static class ProcessHandler extends Handler {

        private WeakReference<AEyeCreateModelActivity> mActivityReference;

        public ProcessHandler(AEyeCreateModelActivity activity) {
            mActivityReference = new WeakReference<AEyeCreateModelActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the activity has been collected, the message is dropped without any UI work.
            if (null == mActivityReference.get()) {
                return;
            }

            try {
                // Every result message hides the loading dialog first, so each path that shows it
                // must end in exactly one SUCCESS or FAIL message, or in onComplete.
                mActivityReference.get().hideLoadingDialog();
                switch (msg.what) {
                    case PROCESS_PHOTO_FAIL:
                        mActivityReference.get().showDefaultPhoto();
                        break;
                    case PROCESS_PHOTO_SUCCESS:
                        // SUCCESS messages always carry a Bitmap in obj; setPhoto places it in the
                        // slot named by photoType at the time the message is handled.
                        mActivityReference.get().setPhoto((Bitmap) msg.obj);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds -1 until a slot is clicked. With -1, setPhoto and showDefaultPhoto do nothing, because
     * no case matches. Volatile because worker threads run while the UI thread may change it.
     */
    private volatile int photoType = -1;
    private CameraTypeDialog typeDialog;
    private final int TYPE_CARD_FRONT = 11;
    private final int TYPE_CARD_BACK = 12;
    private final int TYPE_FACE = 13;
    private Bitmap cardFrontBitmap = null;
    private Bitmap cardBackBitmap = null;
    private Bitmap faceBitmap = null;

    private CameraSelectDialog selectDialog = null;
    /**
     * Images from the face SDK's rgbList. The first entry becomes the face preview, and the whole
     * list is sent by createModel.
     */
    private List<String> faceLists = null;



    @Override
    public int getLayoutId() {
        // Layout and view ids are looked up by resource name at run time through MResource rather
        // than through generated R constants.
        return MResource.getIdByName(this, "layout", "aeye_create_model");
    }

    @Override
    public void initView() {
        rlCardphotoFront = (RelativeLayout) findViewById(MResource.getIdByName(getApplication(), "id", "rlCardphotoFront"));
        ivCardphotoFront = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "ivCardphotoFront"));
        tvCardphotoFront = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tvCardphotoFront"));

        rlCardphotoBack = (RelativeLayout) findViewById(MResource.getIdByName(getApplication(), "id", "rlCardphotoBack"));
        ivCardphotoBack = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "ivCardphotoBack"));
        tvCardphotoBack = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tvCardphotoBack"));

        rlFacephoto = (RelativeLayout) findViewById(MResource.getIdByName(getApplication(), "id", "rlFacephoto"));
        ivFacephoto = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "ivFacephoto"));
        tvFacephoto = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tvFacephoto"));

        btnCreateSure = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "btnCreateSure"));

        // The handler and dialogs must exist before clickProcess attaches listeners that use them.
        mHandler = new ProcessHandler(this);
        selectDialog = new CameraSelectDialog(this);
        selectDialog.setOnClickListener(this);

        // Registers this activity for the SDK's success and failure callbacks; openFaceSDK relies
        // on this registration.
        FaceSDKHelper.getInstance().setSDKHelperInterface(this);

        clickProcess();
    }

    private void clickProcess() {
        rlCardphotoFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot is chosen before any dialog opens, so later callbacks and messages know
                // where the image belongs.
                photoType = TYPE_CARD_FRONT;
                if (cardFrontBitmap == null) {
                    selectDialog.showDialog();
                } else {
                    // A slot that already holds a bitmap asks for confirmation before it is
                    // replaced; an empty slot opens the picker at once.
                    showRenewTakeDialog("是否重新上传证件正面照？");
                }
            }
        });

        rlCardphotoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoType = TYPE_CARD_BACK;
                if (cardBackBitmap == null) {
                    selectDialog.showDialog();
                } else {
                    showRenewTakeDialog("是否重新上传证件反面照？");
                }
            }
        });

        rlFacephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The face slot skips the camera/album dialog and asks which camera the face SDK
                // should use.
                photoType = TYPE_FACE;
                if (faceBitmap == null) {
                    selectCameraType();
                } else {
                    showRenewTakeDialog("是否重新上传人脸照片？");
                }
            }
        });

        btnCreateSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createModel();
            }
        });
    }

    private void selectCameraType() {
        if (typeDialog == null) {
            typeDialog = new CameraTypeDialog(this);
        }

        typeDialog.setTypeTitle("请选择建模方式")
                .setOwnText("前置摄像头")
                .setOther("后置摄像头")
                .setOnClickListener(new CameraTypeListener() {
                    @Override
                    public void onTypeOwn() {
                        // front camera
                        FaceSDKHelper.getInstance().setCameraType(1);
                        openFaceSDK();
                    }

                    @Override
                    public void onTypeOther() {
                        // back camera
                        FaceSDKHelper.getInstance().setCameraType(0);
                        openFaceSDK();
                    }

                    @Override
                    public void onTypeCancel() {

                    }
                }).showDialog();
    }

    @Override
    public void onCamera() {
        // The current slot is cleared before the camera opens, so a cancelled capture leaves that
        // slot empty rather than showing the old image.
        showDefaultPhoto();
        takePhoto();
    }

    @Override
    public void onAlbum() {
        showDefaultPhoto();
        openAlbum();
    }

    private void showRenewTakeDialog(String title) {
        showNoticeDlg(title, true, new DialogListener() {
            @Override
            public void onSubmit() {
                // On confirmation, card slots reopen the camera/album choice. The face slot
                // reopens the SDK with whatever camera type was set last, without asking again.
                switch (photoType) {
                    case TYPE_CARD_FRONT:
                    case TYPE_CARD_BACK:
                        selectDialog.showDialog();
                        break;
                    case TYPE_FACE:
                        openFaceSDK();
                        break;
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void takePhoto() {
        try {
            // Uses one fixed file in the external cache. Any earlier capture is deleted so the
            // camera writes into a fresh empty file at the URI passed as EXTRA_OUTPUT.
            File outputImage = new File(getExternalCacheDir(), "output_image.jpg");
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
            imageUri = LubanUtils.build().fileToUri(getApplicationContext(), outputImage);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, TAKE_PHOTO_BY_CAMERA);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure creating the file or starting the camera only shows a toast; no loading
            // dialog was shown yet, so none needs hiding.
            showToast("摄像头打开失败");
        }
    }

    /**
     * Runs on a worker thread started from onActivityResult. It compresses the captured file
     * through LubanUtils with at most 3 passes toward about 100 KB, then posts SUCCESS with the
     * bitmap or FAIL.
     */
    private void handleCameraPhoto() {
        try {
            Bitmap bitmap = LubanUtils.build()
                    .setMaxCompressNum(3)
                    .setTargetKb(100)
                    .compressImageForBitmap(getApplicationContext(), imageUri);
            if (bitmap != null) {
                Message message = new Message();
                message.what = PROCESS_PHOTO_SUCCESS;
                message.obj = bitmap;
                mHandler.sendMessage(message);
            } else {
                mHandler.sendEmptyMessage(PROCESS_PHOTO_FAIL);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(PROCESS_PHOTO_FAIL);
        }
    }

    private void openAlbum() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        startActivityForResult(intent, TAKE_PHOTO_BY_ALBUM);
    }

    /**
     * Runs on a worker thread. A pick whose location cannot be read ends as PROCESS_PHOTO_FAIL, so
     * the loading dialog is always hidden.
     */
    private void handleCameraAlbum(Intent data) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                handleImageOnKitKat(data);
            } else {
                handleImageBeforekitkat(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(PROCESS_PHOTO_FAIL);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleImageOnKitKat(Intent data) {
        // Turns the picked URI into a file path. Media documents give an id after ':' that is
        // looked up in the images table; download documents map their id onto the public downloads
        // URI. Plain content URIs are queried directly and file URIs already hold the path. Any
        // other URI leaves the path null for displayImage.
        Uri uri = data.getData();
        String imagePath = null;
        if (DocumentsContract.isDocumentUri(this, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // For a document id shaped like prefix:number, the part after the colon becomes
                // the _ID selection, for example id 42 gives "_id=42".
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = getImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            imagePath = uri.getPath();
        }
        displayImage(imagePath);
    }

    private void handleImageBeforekitkat(Intent data) {
        Uri uri = data.getData();
        String imagePath = getImagePath(uri, null);
        displayImage(imagePath);
    }

    /**
     * Returns the DATA column of the first matching row, or null when the query yields no cursor
     * or no rows. The cursor is closed in every case.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Same compression settings as camera captures. A null bitmap or a thrown exception posts
     * FAIL, which hides the loading dialog and clears the slot.
     */
    private void displayImage(String imagePath) {
        try {
            Bitmap bitmap = LubanUtils.build()
                    .setMaxCompressNum(3)
                    .setTargetKb(100)
                    .compressImageForBitmap(getApplicationContext(), imagePath);
            if (bitmap != null) {
                Message message = new Message();
                message.what = PROCESS_PHOTO_SUCCESS;
                message.obj = bitmap;
                mHandler.sendMessage(message);
            } else {
                mHandler.sendEmptyMessage(PROCESS_PHOTO_FAIL);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(PROCESS_PHOTO_FAIL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pick results do nothing here, so the slot stays cleared by onCamera
        // or onAlbum.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO_BY_CAMERA:
                    // The loading dialog is shown on the UI thread before the worker starts; the
                    // message the worker posts later hides it.
                    showLoadingDialog();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handleCameraPhoto();
                        }
                    }).start();
                    break;
                case TAKE_PHOTO_BY_ALBUM:
                    showLoadingDialog();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handleCameraAlbum(data);
                        }
                    }).start();
                    break;
                default:
                    break;
            }
        }
    }

    private void openFaceSDK() {
        FaceSDKHelper.getInstance().openFaceSDK(getApplicationContext());
    }

    @Override
    public void onFaceSDKSuccess(List<String> rgbList, List<String> secList) {
        // An empty or missing secList gives nothing to check, so the face slot is cleared and no
        // request is sent.
        if (secList == null || secList.size() == 0) {
            mHandler.sendEmptyMessage(PROCESS_PHOTO_FAIL);
            return;
        }

        if (faceLists != null) {
            faceLists.clear();
        }
        // Keeps rgbList for both the preview after a successful check and the later createModel
        // request.
        faceLists = rgbList;

        checkIfAlive(secList);
    }

    @Override
    public void onFaceSDKFailed(int errorCode, String error) {
        // Any code other than -9 clears the face slot and shows a message from
        // handleFaceErrorCode. Code -9 causes no UI change.
        if (-9 != errorCode) {
            mHandler.sendEmptyMessage(PROCESS_PHOTO_FAIL);
            showNoticeDlg(handleFaceErrorCode(errorCode));
        }
    }

    /**
     * Scales the preview to 80% of the screen width while keeping the bitmap's aspect ratio. For
     * example, with a 1080 px screen and a 1600×1000 bitmap, imgW is 864 and imgH is 1000·864/1600
     * = 540. The face slot shrinks both to 62.5%, giving 540×337.
     */
    public void setPhoto(Bitmap bm) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        int imgW = (int) (getScreenWidth(this) * 0.8d);
        int imgH = (int) ((double) (height * imgW) / width);
        switch (photoType) {
            case TYPE_CARD_FRONT:
                cardFrontBitmap = bm;
                ivCardphotoFront.setVisibility(View.VISIBLE);
                tvCardphotoFront.setVisibility(View.GONE);
                showPhoto(ivCardphotoFront, bm, imgH, imgW);
                break;
            case TYPE_CARD_BACK:
                cardBackBitmap = bm;
                ivCardphotoBack.setVisibility(View.VISIBLE);
                tvCardphotoBack.setVisibility(View.GONE);
                showPhoto(ivCardphotoBack, bm, imgH, imgW);
                break;
            case TYPE_FACE:
                faceBitmap = bm;
                ivFacephoto.setVisibility(View.VISIBLE);
                tvFacephoto.setVisibility(View.GONE);
                imgH = (int) (imgH * 0.625d);
                imgW = (int) (imgW * 0.625d);
                showPhoto(ivFacephoto, bm, imgH, imgW);
                break;
        }
    }

    /**
     * Writes the new size into the view's existing layout params, then sets the bitmap.
     */
    private void showPhoto(ImageView image, Bitmap bm, int imgH, int imgW) {
        ViewGroup.LayoutParams lp = image.getLayoutParams();
        lp.height = imgH;
        lp.width = imgW;
        image.setImageBitmap(bm);
    }

    /**
     * Drops the stored bitmap for the current slot and shows its text placeholder again. This is
     * the state createModel treats as "not uploaded".
     */
    private void showDefaultPhoto() {
        switch (photoType) {
            case TYPE_CARD_FRONT:
                cardFrontBitmap = null;
                ivCardphotoFront.setImageBitmap(null);
                ivCardphotoFront.setVisibility(View.GONE);
                tvCardphotoFront.setVisibility(View.VISIBLE);
                break;
            case TYPE_CARD_BACK:
                cardBackBitmap = null;
                ivCardphotoBack.setImageBitmap(null);
                ivCardphotoBack.setVisibility(View.GONE);
                tvCardphotoBack.setVisibility(View.VISIBLE);
                break;
            case TYPE_FACE:
                faceBitmap = null;
                ivFacephoto.setImageBitmap(null);
                ivFacephoto.setVisibility(View.GONE);
                tvFacephoto.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
    }

    /**
     * Reads the default display's width in pixels, which setPhoto uses as the base for preview
     * size.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    private void checkIfAlive(List<String> lists) {
        // The loading dialog is hidden by onComplete, or by the message posted from onSuccess or
        // onFailure.
        showLoadingDialog();
        APIService.getInstance().checkIfAlive(lists, this);
    }

    /**
     * The slots are checked in the order front, back, face, and only the first missing one is
     * reported. The card bitmaps are Base64-encoded for the request, while the face is sent as
     * faceLists rather than as faceBitmap.
     */
    private void createModel() {
        if (cardFrontBitmap == null) {
            showToast("请上传证件正面照片");
            return;
        }

        if (cardBackBitmap == null) {
            showToast("请上传证件反面照片");
            return;
        }

        if (faceBitmap == null) {
            showToast("请上传人脸头像照片");
            return;
        }
        showLoadingDialog();
        APIService.getInstance().appCreateModel(PersonInfoParams.sysNo, faceLists,
                BitmapUtils.AEYE_Base64Encode(cardFrontBitmap), BitmapUtils.AEYE_Base64Encode(cardBackBitmap), this);
    }

    @Override
    public void onSuccess(String method, Object paramsObj, String message) {
        // A null payload is ignored; the loading dialog then relies on onComplete to close it.
        if (paramsObj == null) {
            return;
        }

        if ("checkIfAlive".equals(method)) {
            CheckIfAliveBean bean = (CheckIfAliveBean) paramsObj;
            // Only result 1 counts as a passed check. The first faceLists entry is then decoded
            // and shown in the face slot, and photoType is still TYPE_FACE from the face click.
            if (bean.getResult() == 1) {
                try {
                    Bitmap bitmap = BitmapUtils.AEYE_Base64Decode(faceLists.get(0));
                    if (bitmap != null) {
                        Message msg = new Message();
                        msg.what = PROCESS_PHOTO_SUCCESS;
                        msg.obj = bitmap;
                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendEmptyMessage(PROCESS_PHOTO_FAIL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(PROCESS_PHOTO_FAIL);
                }
            } else {
                mHandler.sendEmptyMessage(PROCESS_PHOTO_FAIL);
                showNoticeDlg("人脸活体检测失败，请重试");
            }
        } else if ("appCreateModel".equals(method)) {
            try {
                // The success message is shown without a cancel path; confirming it closes the
                // activity.
                showNoticeDlg(message, false, new DialogListener() {
                    @Override
                    public void onSubmit() {
                        defaultFinish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String method, int errorCode, String message) {
        if (isFinishing()) {
            return;
        }

        showNoticeDlg(message);
        if ("checkIfAlive".equals(method)) {
            // Forces the face slot so the FAIL message clears the face preview even if photoType
            // changed while the request ran.
            photoType = TYPE_FACE;
            mHandler.sendEmptyMessage(PROCESS_PHOTO_FAIL);
        }
    }

    @Override
    public void onError(String message) {
        if (isFinishing()) {
            return;
        }
        showNoticeDlg(message);
    }

    /**
     * Called after a request ends; it hides the loading dialog shown by checkIfAlive or
     * createModel unless the activity is finishing.
     */
    @Override
    public void onComplete() {
        if (isFinishing()) {
            return;
        }
        hideLoadingDialog();
    }

    /**
     * Releases references to the three bitmaps and the face list so they can be collected after
     * the activity is destroyed.
     */
    private void freeMemory() {
        if (cardFrontBitmap != null) {
            cardFrontBitmap = null;
        }

        if (cardBackBitmap != null) {
            cardBackBitmap = null;
        }

        if (faceBitmap != null) {
            faceBitmap = null;
        }

        if (faceLists != null) {
            faceLists.clear();
            faceLists = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops queued result messages so none are handled after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        freeMemory();
    }

    @Override
    public void onCancel() {

    }

    /**
     * Codes -4 and -10 get their own messages; every other code gets the default message.
     */
    private String handleFaceErrorCode(int code) {
        String alert = "活体检测失败......\n请按照引导动作重新进行采集";
        switch (code) {
            case -4:
                alert = "采集超时......\n请按照引导动作重新进行采集";
                break;
            case -10:
                alert = "打开摄像头失败......\n请在设置-应用-人社认证-权限一栏查看是否打开了相机权限";
                break;
        }
        return alert;
    }
}
