/*
 * Runs operator activation in stages: a background license fetch unlocks the screen, the user
 * scans both ID card sides, the two images are uploaded to request an SMS code, the code is
 * checked in a dialog, and a final multipart upload of card and face images returns a token. The
 * card bytes are kept in imgFrontByte and imgBackByte and reused by both uploads, and the serial
 * and phone from the SMS reply are reused by the verify and submit calls. The network steps chain
 * only through callbacks: a successful send opens the dialog, a passed verify calls submit, and a
 * successful submit stores the token and finishes with a JSON result.
 */
package com.neusoft.si.facescan.operator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.idcardquality.bean.IDCardAttr;
import com.megvii.licensemanager.Manager;
import com.neusoft.sdk.utils.FaceResultBase64;
import com.neusoft.sdk.utils.ImageUtil;
import com.neusoft.si.base.core.utils.StrUtil;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.base.ui.activity.SiActivity;
import com.neusoft.si.facescan.R;
import com.neusoft.si.facescan.config.FaceScanRunConfig;
import com.neusoft.si.facescan.config.proxy.FaceScanConfigProxy;
import com.neusoft.si.facescan.operator.bean.OperatorSmsDto;
import com.neusoft.si.facescan.operator.bean.VerifySmsDto;
import com.neusoft.si.facescan.util.megvii.IdcardUtil;
import com.neusoft.si.lib.lvrip.base.actionbar.SiActionBar;
import com.neusoft.si.lib.lvrip.base.config.proxy.StorageConfigProxy;
import com.neusoft.si.lib.lvrip.base.netCtrl.adapter.ISRestAdapter;
import com.neusoft.si.lib.lvrip.base.netCtrl.callback.ISCallback;
import com.neusoft.si.lib.lvrip.base.singleton.AbsSingleton;
import com.neusoft.si.lib.lvrip.base.storage.StorageFactory;
import com.neusoft.si.lib.lvrip.base.token.NAuthToken;
import com.neusoft.si.lib.lvrip.base.view.ui.dialog.CustomPD;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class OperatorActivationActivity extends SiActivity {
    /**
     * Request code shared by both card-side scans; onActivityResult tells the sides apart by the
     * "side" extra in the returned Intent.
     */
    private static final int INTO_IDCARDSCAN_PAGE = 100;
    private ImageView img_idcard_front;
    private ImageView img_idcard_back;
    private Button btn_commit;
    /**
     * Set only by refreshIdCardImg; the commit button checks both flags, so both byte arrays are
     * filled before any upload starts.
     */
    boolean hasFront = false;
    boolean hasBack = false;
    private static final MediaType _JPEG = MediaType.parse("image/jpeg");
    private static final MediaType _PLAIN = MediaType.parse("text/plain");
    private CustomPD cpd;

    private Dialog smsVeriftDialog;
    private TextView tv_titletime;
    private LinearLayout linearlayout1;
    private TextView tv_titleStart;
    private TextView tv_titleEnd;
    private EditText et_verify_code;
    private int smsRecLen = 60;

    /**
     * Device identifier for the license fetch; initData sets it before onCreate calls
     * netWorkWarranty.
     */
    private String uuid;
    private FaceScanRunConfig config;
    private AbsSingleton singleton;
    /**
     * Filled from the SMS reply and sent back unchanged by veriSms and submit, so both depend on
     * an earlier successful send.
     */
    private String serial;
    private String phone;
    /**
     * Kept so that a new send can cancel the running countdown before it starts another.
     */
    private CountDownTimer smsCountDown;
    byte[] imgFrontByte;
    byte[] imgBackByte;
    private LinearLayout ll_main;
    private LinearLayout barLinear;
    private Button againWarrantyBtn;
    private TextView WarrantyText;
    private ProgressBar WarrantyBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_login_activity_operator_activation);
        initView();
        initData();
        initEvent();

        // The storage name in the run config selects both the singleton class and the factory that
        // loads it; the singleton supplies the ID number and ID type for every request and later
        // holds the token.
        config = FaceScanConfigProxy.getInstance().getRunConfig();
        Class singletonClass = StorageConfigProxy.getInstance().getRunConfig().getValue(config.getStorageName());
        singleton = StorageFactory.getFactory(config.getStorageName()).getSingleton(this, singletonClass);

        // Hides the main layout until the license check reports a result.
        netWorkWarranty();
    }

    @Override
    public void initView() {
        SiActionBar.getTitleActionBar(getActionBar(), "实名认证");
        cpd = new CustomPD(this);

        img_idcard_front = (ImageView) findViewById(R.id.img_idcard_front);
        img_idcard_back = (ImageView) findViewById(R.id.img_idcard_back);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        barLinear = (LinearLayout) findViewById(R.id.loading_layout_barLinear);
        againWarrantyBtn = (Button) findViewById(R.id.loading_layout_againWarrantyBtn);
        WarrantyText = (TextView) findViewById(R.id.loading_layout_WarrantyText);
        WarrantyBar = (ProgressBar) findViewById(R.id.loading_layout_WarrantyBar);

    }

    @Override
    public void initData() {
        // The same UUID is sent on every retry of the license fetch.
        this.uuid = IdcardUtil.getUUIDString(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK scan results are handled, so a cancelled scan leaves the earlier image
        // and flag as they were; side 0 means front and any other value means back, matching the
        // extras set in initEvent.
        switch (requestCode) {
            case INTO_IDCARDSCAN_PAGE:
                if (Activity.RESULT_OK == resultCode) {
                    int side = data.getIntExtra("side", 0);
                    byte[] idcardImg = data.getByteArrayExtra("idcardImg");
                    if (side == 0) {
                        refreshIdCardImg(IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT, idcardImg);
                    } else {
                        refreshIdCardImg(IDCardAttr.IDCardSide.IDCARD_SIDE_BACK, idcardImg);
                    }
                }
        }
    }

    /**
     * 设置拍照后的图片
     */
    private void refreshIdCardImg(IDCardAttr.IDCardSide side, byte[] idcardImg) {
        // decodeByteArray returns null for bytes it cannot decode; the flag is still set and the
        // raw bytes are still kept for upload.
        Bitmap image = BitmapFactory.decodeByteArray(idcardImg, 0, idcardImg.length);
        if (side == IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT) {
            img_idcard_front.setImageBitmap(image);
            this.hasFront = true;
        } else {
            img_idcard_back.setImageBitmap(image);
            this.hasBack = true;
        }
        // The uploads send these stored bytes, not the Bitmap.
        saveIdCardImgSingleton(side, idcardImg);
    }

    /**
     * 保存身份证图片数据
     *
     * @param side
     * @param idcardImg
     */
    private void saveIdCardImgSingleton(IDCardAttr.IDCardSide side, byte[] idcardImg) {
        if (side == IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT) {
            // A later scan of the same side replaces the earlier bytes.
            this.imgFrontByte = idcardImg;
        } else {
            this.imgBackByte = idcardImg;
        }
    }

    @Override
    public void initEvent() {
        // mHandler shows this retry button only after a failed license check.
        againWarrantyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netWorkWarranty();
            }
        });
        img_idcard_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OperatorActivationActivity.this, IDCardScanActivity.class);
                // Side 0 asks the scanner for the front; onActivityResult reads the same key back
                // to route the image.
                intent.putExtra("side", 0);
                intent.putExtra("isvertical", isVertical);
                startActivityForResult(intent, INTO_IDCARDSCAN_PAGE);
            }
        });
        img_idcard_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OperatorActivationActivity.this, IDCardScanActivity.class);
                intent.putExtra("side", 1);
                intent.putExtra("isvertical", isVertical);
                startActivityForResult(intent, INTO_IDCARDSCAN_PAGE);
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sides are required because sendSms builds its request parts from
                // imgFrontByte and imgBackByte.
                if (!hasFront) {
                    showToast("请扫描身份证人像面");
                    return;
                }
                if (!hasBack) {
                    showToast("请扫描身份证国徽面");
                    return;
                }
                sendSms();
            }
        });
    }

    /**
     * 上传身份证图片并发送短信验证码
     */
    private void sendSms() {
        // The send goes ahead only while smsRecLen holds 60.
        if (smsRecLen != 60) {
            return;
        }
        // A new adapter is built for each request; a null interface ends the step before the
        // progress dialog opens.
        OperatorNetInf netInf = new ISRestAdapter<>(OperatorActivationActivity.this, "service.example:10443", OperatorNetInf.class).create();
        if (netInf == null) {
            return;
        }
        // The form body carries the front image as idphoto1 and the back image as idphoto2, each
        // typed image/jpeg.
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        //图片
        RequestBody idPhoto1 = RequestBody.create(_JPEG, imgFrontByte);
        bodyBuilder.addPart(MultipartBody.Part.createFormData("idphoto1", "idphoto1", idPhoto1));
        RequestBody idPhoto2 = RequestBody.create(_JPEG, imgBackByte);
        bodyBuilder.addPart(MultipartBody.Part.createFormData("idphoto2", "idphoto2", idPhoto2));
        MultipartBody multipartBody = bodyBuilder.build();
        if (!cpd.isShowing() && cpd != null) {
            cpd.show();
        }

        // The ID type falls back to "1" when the singleton has none; veriSms and submit use the
        // same fallback, so all three calls build the same path.
        Call<OperatorSmsDto> call = netInf.userSendSms(config.getScopeExists(), singleton.getIdNo(),
                StrUtil.isEmpty(singleton.getIdType()) ? "1" : singleton.getIdType(),
                multipartBody);

        call.enqueue(new ISCallback<OperatorSmsDto>(this, OperatorSmsDto.class) {
            @Override
            public void onSuccess(int status, OperatorSmsDto dto) {
                showToast("验证码发送成功");
                // serial and phone must be stored before the dialog opens, because the verify and
                // submit calls read them.
                serial = dto.getSerial();
                phone = dto.getPhone();
                cpd.dismiss();
                // The dialog is created only when no dialog is showing. Every sent code restarts the
                // one countdown, so an earlier countdown no longer runs.
                if (smsCountDown != null) {
                    smsCountDown.cancel();
                }
                // CountDownTimer.start posts its first tick rather than calling it directly, so
                // onTick runs after setSmsVeriftDialog below has filled the dialog views it writes
                // to.
                smsCountDown = new MyCountDownTimer(60000, 1000).start();
                // A resend from inside the open dialog keeps that dialog instead of stacking a new
                // one.
                if (smsVeriftDialog == null || !smsVeriftDialog.isShowing()) {
                    setSmsVeriftDialog();
                }
            }

            @Override
            public void onFailure(NetErrorKind kind, String message) {
                // Any error text is shown, and the progress dialog is closed so that the user can
                // try again.
                if (!message.isEmpty()) {
                    showToast(message);
                }
                cpd.dismiss();
            }
        });
    }

    private void setSmsVeriftDialog() {
        // The dialog views are stored in fields because MyCountDownTimer updates them on each
        // tick.
        smsVeriftDialog = new Dialog(this, R.style.module_login_newdialog);
        View view = LayoutInflater.from(this).inflate(R.layout.module_login_dialog_sms_verify, null);
        smsVeriftDialog.setContentView(view);
        // The dialog cannot be cancelled from outside, so it closes only through its cancel button
        // or when submit returns.
        smsVeriftDialog.setCancelable(false);
        smsVeriftDialog.show();

        et_verify_code = (EditText) view.findViewById(R.id.et_verify_code);
        et_verify_code.setFocusable(true);
        et_verify_code.setFocusableInTouchMode(true);
        et_verify_code.requestFocus();

        linearlayout1 = (LinearLayout) view.findViewById(R.id.linearlayout1);
        tv_titletime = (TextView) view.findViewById(R.id.tv_titletime);
        tv_titleStart = (TextView) view.findViewById(R.id.tv_titleStart);
        tv_titleEnd = (TextView) view.findViewById(R.id.tv_titleEnd);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_commit = (Button) view.findViewById(R.id.btn_commit);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing does not stop the countdown; the next successful send builds a new
                // dialog.
                smsVeriftDialog.dismiss();
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code is rejected here and no request is made.
                if (StrUtil.isEmpty(et_verify_code.getText().toString())) {
                    showToast("请输入验证码");
                } else {
                    veriSms();
                }
            }
        });
        // Tapping the countdown row resends the code; MyCountDownTimer keeps the row unclickable
        // until the countdown ends.
        linearlayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });
    }

    private void veriSms() {

        OperatorNetInf netInf = new ISRestAdapter<>(OperatorActivationActivity.this, "service.example:10443", OperatorNetInf.class).create();
        if (netInf == null) {
            return;
        }
        if (!cpd.isShowing() && cpd != null) {
            cpd.show();
        }

        // The code typed into the dialog goes out together with the serial and phone from the send
        // reply.
        Call<VerifySmsDto> call = netInf.smsVerify(config.getScopeExists(), singleton.getIdNo(),
                StrUtil.isEmpty(singleton.getIdType()) ? "1" : singleton.getIdType(),
                serial, et_verify_code.getText().toString(), phone);

        call.enqueue(new ISCallback<VerifySmsDto>(this, VerifySmsDto.class) {
            @Override
            public void onSuccess(int status, VerifySmsDto dto) {
                // On a pass the progress dialog stays open while submit continues the chain; on a
                // failed check it closes with no message and the dialog stays open for another
                // try.
                if (dto.isPass()) {
                    submit();
                } else {
                    cpd.dismiss();
                }
            }

            @Override
            public void onFailure(NetErrorKind kind, String message) {
                if (!message.isEmpty()) {
                    showToast(message);
                }
                cpd.dismiss();
            }
        });
    }

    private void submit() {
        OperatorNetInf netInf = new ISRestAdapter<>(OperatorActivationActivity.this, "service.example:10443", OperatorNetInf.class).create();
        if (netInf == null) {
            // veriSms opened the progress dialog, so it is closed here when submit cannot start.
            if (cpd.isShowing() && cpd != null) {
                cpd.dismiss();
            }
            return;
        }

        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        // The text parts repeat the verified serial, code and phone; regist_type is a fixed value.
        bodyBuilder.addFormDataPart("serial", serial);
        bodyBuilder.addFormDataPart("code", et_verify_code.getText().toString());
        bodyBuilder.addFormDataPart("phone", phone);
        bodyBuilder.addFormDataPart("regist_type", "pactivate");

        RequestBody idPhoto1 = RequestBody.create(_JPEG, imgFrontByte);
        bodyBuilder.addPart(MultipartBody.Part.createFormData("idphoto1", "idphoto1", idPhoto1));
        RequestBody idPhoto2 = RequestBody.create(_JPEG, imgBackByte);
        bodyBuilder.addPart(MultipartBody.Part.createFormData("idphoto2", "idphoto2", idPhoto2));
        // 人脸图片，bestImage 排在前面
        List<File> files = ImageUtil.base64toFile(this, FaceResultBase64.base64ImageMap);
        List<File> bestImage = new ArrayList<>();
        List<File> mediaImage = new ArrayList<>();
        // Face images come from the shared base64 map, written to files; names starting with
        // bestImage go first and the rest keep their order, so [media1, bestImage, media2] is sent
        // as [bestImage, media1, media2].
        for (File file : files) {
            if (file.getName().startsWith("bestImage")) {
                bestImage.add(file);
            } else {
                mediaImage.add(file);
            }
        }
        bestImage.addAll(mediaImage);
        for (File file : bestImage) {
            // Every file is sent under the same part name, image; files missing on disk are
            // skipped.
            if (file.exists()) {
                RequestBody photo = RequestBody.create(MediaType.parse("image/*"), file);
                bodyBuilder.addFormDataPart("image", file.getName(), photo);
            }
        }
        MultipartBody multipartBody = bodyBuilder.build();
        Call<NAuthToken> call = netInf.userSubmit(config.getScopeExists(), singleton.getIdNo(),
                StrUtil.isEmpty(singleton.getIdType()) ? "1" : singleton.getIdType(),
                multipartBody);

        call.enqueue(new ISCallback<NAuthToken>(this, NAuthToken.class) {
            @Override
            public void onSuccess(int status, NAuthToken dto) {
                OperatorActivationActivity.this.cpd.dismiss();
                // The SMS dialog is closed on both outcomes; it always exists here because submit
                // only runs after a verify from that dialog.
                OperatorActivationActivity.this.smsVeriftDialog.dismiss();
//                保存token
                OperatorActivationActivity.this.singleton.setToken(dto);
                // The token and login flag are set on the singleton before it is persisted, so
                // storage holds both before the result is returned.
                OperatorActivationActivity.this.singleton.setLogin(true);
                StorageFactory.getFactory(OperatorActivationActivity.this.config.getStorageName())
                        .persistSingleton(OperatorActivationActivity.this, OperatorActivationActivity.this.singleton);
                OperatorActivationActivity.this.onSuccessResult();
            }

            @Override
            public void onFailure(NetErrorKind kind, String message) {
                if (!message.isEmpty()) {
                    showToast(message);
                }
                OperatorActivationActivity.this.cpd.dismiss();
                OperatorActivationActivity.this.smsVeriftDialog.dismiss();
                // A failed submit ends the screen with the verify-error string as the reason.
                OperatorActivationActivity.this.onErrorResult(OperatorActivationActivity.this.getResources().getString(R.string.module_login_verify_error));
            }
        });
    }

    /**
     * 回传结果值
     */
    private void handleResult(Integer mState) {
        Intent intent = getIntent();
        intent.putExtra("result", mState);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Runs on the main thread and writes into the dialog views that setSmsVeriftDialog stored.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Resend stays disabled on every tick; the label shows the remaining whole seconds, so
            // 42999 ms shows as 42 s.
            linearlayout1.setClickable(false);
            tv_titleStart.setText("手机验证（ ");
            tv_titletime.setText(millisUntilFinished / 1000 + " s");
            tv_titleEnd.setText(" ）");
        }

        @Override
        public void onFinish() {
            tv_titleStart.setText("重新获取验证码");
            tv_titletime.setText("");
            tv_titleEnd.setText("");
            linearlayout1.setClickable(true);
        }
    }


    //授权的

    private void netWorkWarranty() {
        // Shows the progress row in place of the main layout while the license is fetched; a retry
        // resets the same views.
        ll_main.setVisibility(View.GONE);
        barLinear.setVisibility(View.VISIBLE);
        againWarrantyBtn.setVisibility(View.GONE);
        WarrantyText.setText("正在联网授权...");
        WarrantyBar.setVisibility(View.VISIBLE);

        // The fetch runs off the main thread and reports back through mHandler, because views may
        // only be changed on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 获得授权方式
                Manager authManager = new Manager(OperatorActivationActivity.this);
                IDCardQualityLicenseManager idCardLicenseManager = new
                        IDCardQualityLicenseManager(OperatorActivationActivity.this);
                authManager.registerLicenseManager(idCardLicenseManager);

                // A positive checkCachedLicense value counts as success (message 1); zero or below
                // counts as failure (message 2).
                authManager.takeLicenseFromNetwork(uuid);
                if (idCardLicenseManager.checkCachedLicense()>0) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * Built with no Looper argument during field setup on the main thread, so handleMessage runs
     * there; message 1 shows the main layout, and message 2 shows the retry button and the error
     * text.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ll_main.setVisibility(View.VISIBLE);
                barLinear.setVisibility(View.GONE);

            } else if (msg.what == 2) {
                againWarrantyBtn.setVisibility(View.VISIBLE);
                WarrantyText.setText("联网授权失败，请点击按钮重新授权");
                WarrantyBar.setVisibility(View.GONE);
                ll_main.setVisibility(View.GONE);
                barLinear.setVisibility(View.VISIBLE);

            }
        }
    };

    /**
     * Both scan click handlers send this value; the code shown never changes it from true.
     */
    boolean isVertical = true;

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the screen, so the caller receives it.
        onErrorResult("已取消");
        super.onBackPressed();
        finish();
    }


    /**
     * The success JSON holds only "result"; the error form also holds "resultmsg".
     */
    private void onSuccessResult() {
        JSONObject obj = new JSONObject();
        String result = this.getResources().getString(R.string.module_login_verify_success);
        try {
            obj.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startResultActivity(this, obj.toString());
    }

    /**
     * "result" is always the verify-error string, and "resultmsg" holds the reason, such as 已取消
     * from onBackPressed.
     */
    private void onErrorResult(String resultmsg) {
        JSONObject obj = new JSONObject();
        String result = this.getResources().getString(R.string.module_login_verify_error);
        try {
            obj.put("result", result);
            obj.put("resultmsg", resultmsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startResultActivity(this, obj.toString());
    }

    /**
     * Sets Activity.RESULT_OK for both success and error, so the caller must read
     * the JSON "result" value to tell them apart. The activity finishes immediately.
     */
    public void startResultActivity(Context context, String result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
