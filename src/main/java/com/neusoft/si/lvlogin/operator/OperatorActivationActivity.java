/*
 * Runs an identity activation flow and returns its outcome to the calling screen. On create it
 * fetches a network license for ID card quality checking on a background thread and shows the form
 * only when a cached license exists. The user scans both card sides through a scan screen, then
 * commit uploads both photos to request an SMS code. A dialog collects the code and verifies it. A
 * pass starts offline liveness detection, whose images go with the card photos in a final
 * multipart submit; the returned token is stored in the shared user singleton and persisted. The
 * card bytes, serial, phone and the dialog's code field carry state from one step to the next, and
 * each outcome is sent back as a JSON string in the "result" extra.
 */
package com.neusoft.si.lvlogin.operator;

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
import android.widget.Toast;

import com.baidu.idl.face.platform.CameraTypeEnum;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.idcardquality.bean.IDCardAttr;
import com.megvii.licensemanager.Manager;
import com.neusoft.sdk.bean.CompareResultBean;
import com.neusoft.sdk.configure.LicenseConfig;
import com.neusoft.sdk.manager.CommBDFaceAgent;
import com.neusoft.sdk.manager.CommBDFaceManager;
import com.neusoft.sdk.utils.ImageUtil;
import com.neusoft.si.base.core.utils.StrUtil;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.base.ui.activity.SiActivity;
import com.neusoft.si.lib.lvrip.base.actionbar.SiActionBar;
import com.neusoft.si.lib.lvrip.base.config.proxy.StorageConfigProxy;
import com.neusoft.si.lib.lvrip.base.netCtrl.adapter.ISRestAdapter;
import com.neusoft.si.lib.lvrip.base.netCtrl.callback.ISCallback;
import com.neusoft.si.lib.lvrip.base.singleton.AbsSingleton;
import com.neusoft.si.lib.lvrip.base.storage.StorageFactory;
import com.neusoft.si.lib.lvrip.base.token.NAuthToken;
import com.neusoft.si.lib.lvrip.base.view.ui.dialog.CustomPD;
import com.neusoft.si.lvlogin.R;
import com.neusoft.si.lvlogin.config.LoginRunConfig;
import com.neusoft.si.lvlogin.config.proxy.LoginConfigProxy;
import com.neusoft.si.lvlogin.operator.bean.OperatorSmsDto;
import com.neusoft.si.lvlogin.operator.bean.VerifySmsDto;
import com.neusoft.si.lvlogin.util.megvii.IdcardUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Extends SiActivity; its initView, initData and initEvent hooks are called explicitly, in that
 * order, from onCreate.
 */
public class OperatorActivationActivity extends SiActivity {
	/**
	 * Request code of the ID card scan screen, for both sides.
	 */
	private static final int INTO_IDCARDSCAN_PAGE = 100;

	/**
	 * Media type of both ID card photo parts; the liveness images use a wildcard image type
	 * instead.
	 */
	private static final MediaType _JPEG = MediaType.parse("image/jpeg");

	private static final MediaType _PLAIN = MediaType.parse("text/plain");

	private TextView tv_titleStart, tv_titleEnd;

	private TextView tv_titletime;

	private EditText et_verify_code;

	/**
	 * Raw JPEG bytes from the scan screen. The commit button requires both sides before sendSms
	 * runs, and doSubmit sends them a second time.
	 */
	byte[] imgFrontByte, imgBackByte;

	private ImageView img_idcard_front, img_idcard_back;

	private Button btn_commit;

	private LinearLayout linearlayout1;

	/**
	 * Set once a side's image has been decoded and shown, and never reset; a rescan of one side
	 * just replaces its bytes.
	 */
	boolean hasFront = false;

	boolean hasBack = false;

	private CustomPD cpd;

	/**
	 * Created on the first successful send and kept while it is showing; doSubmit dismisses it on
	 * both outcomes.
	 */
	private Dialog smsVeriftDialog;

	/**
	 * One countdown shared by every send; it drives the text and clickability of the resend row in
	 * the dialog.
	 */
	private CountDownTimer smsCountDown;

	private LoginRunConfig config;

	private AbsSingleton singleton;

	/**
	 * sendSms builds a request only while this equals 60, its starting value.
	 */
	private int smsRecLen = 60;

	/**
	 * Passed to takeLicenseFromNetwork; initData sets it, and onCreate runs initData before
	 * netWorkWarranty.
	 */
	private String uuid;

	/**
	 * Returned by the SMS request and echoed back in both the verify query and the final submit
	 * form; both stay null until a send succeeds.
	 */
	private String serial, phone;

	boolean isVertical = true; // 是否垂直截取（竖屏为true，横屏为false）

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

		// config and singleton are loaded after the listeners are attached; they are read only
		// inside the network steps, which a later user action starts.
		config = LoginConfigProxy.getInstance().getRunConfig();
		Class clazz = StorageConfigProxy.getInstance().getRunConfig().getValue(config.getStorageName());
		// The storage name from config selects both the class to instantiate and the factory
		// holding the shared user record, whose id number, id type and token the requests use.
		singleton = StorageFactory.getFactory(config.getStorageName()).getSingleton(this, clazz);
		// Hides the form until the license check finishes; mHandler then shows either the form or
		// the retry state.
		netWorkWarranty();
	}

	@Override
	public void initView() {
		SiActionBar.getTitleAndBackActionBar(getActionBar(), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, "实名认证");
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
		// 联网授权用的鉴权码
		uuid = IdcardUtil.getUUIDString(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both sides share one request code; the side comes back in the "side" extra, 0 for front
		// and any other value for back.
		if (requestCode == INTO_IDCARDSCAN_PAGE) {
			if (resultCode == Activity.RESULT_OK) {
				IDCardAttr.IDCardSide scanSideNow = data.getIntExtra("side", 0) == 0 ? IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT
						: IDCardAttr.IDCardSide.IDCARD_SIDE_BACK;
				byte[] byteArray = data.getByteArrayExtra("idcardImg");
				refreshIdCardImg(scanSideNow, byteArray);
			}
		}
	}

	private void refreshIdCardImg(IDCardAttr.IDCardSide side, byte[] byteArray) {
		// The bitmap serves only as a preview; the uploads send the original bytes, not the
		// bitmap.
		Bitmap idCardImg = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
		if (side == IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT) {
			img_idcard_front.setImageBitmap(idCardImg);
			hasFront = true;
		} else {
			img_idcard_back.setImageBitmap(idCardImg);
			hasBack = true;
		}
		saveIdCardImgSingleton(side, byteArray);
	}

	/**
	 * Keeps the latest bytes for each side and replaces any earlier scan; both uploads read these
	 * fields.
	 */
	private void saveIdCardImgSingleton(IDCardAttr.IDCardSide side, byte[] byteArray) {
		if (side == IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT) {
			imgFrontByte = byteArray;
		} else {
			imgBackByte = byteArray;
		}
	}

	@Override
	public void initEvent() {
		againWarrantyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				netWorkWarranty();
			}
		});
		img_idcard_front.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The scan screen is told which side to capture (0 front, 1 back) and the
				// orientation; its result arrives in onActivityResult.
				Intent intent = new Intent(OperatorActivationActivity.this, IDCardScanActivity.class);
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
				// Front is checked before back, so with neither side scanned only the front prompt
				// shows.
				if (!hasFront) {
					showToast("请扫描身份证人像面");
				} else if (!hasBack) {
					showToast("请扫描身份证国徽面");
				} else {
					sendSms();
				}
			}

		});
	}

	private void sendSms() {
		if (smsRecLen == 60) {
			// A new adapter is built for each request; a null adapter ends the send quietly,
			// before the progress dialog appears.
			OperatorNetInf netInf = new ISRestAdapter<OperatorNetInf>(this, "api.example:10443", OperatorNetInf.class)
					.create();
			if (netInf == null)
				return;
			MultipartBody.Builder mb = new MultipartBody.Builder();
			mb.setType(MultipartBody.FORM);
			// Card photos go as parts named idphoto1 (front) and idphoto2 (back), the same names
			// doSubmit uses.
			mb.addPart(MultipartBody.Part.createFormData("idphoto1", "idphoto1",
					RequestBody.create(_JPEG, imgFrontByte)));
			mb.addPart(
					MultipartBody.Part.createFormData("idphoto2", "idphoto2", RequestBody.create(_JPEG, imgBackByte)));
			MultipartBody mbody = mb.build();
			if (!cpd.isShowing() && cpd != null) {
				cpd.show();
			}
			// Id type falls back to "1" when the stored value is empty; veriSms and doSubmit apply
			// the same default, so all three calls address the same path.
			Call<OperatorSmsDto> call = netInf.userSendSms(config.getScope(), singleton.getIdNo(),
					StrUtil.isEmpty(singleton.getIdType()) ? "1" : singleton.getIdType(), mbody);
			call.enqueue(new ISCallback<OperatorSmsDto>(this, OperatorSmsDto.class) {

				@Override
				public void onSuccess(int code, OperatorSmsDto obj) {
					showToast("验证码发送成功");
					// veriSms and doSubmit both need the serial and phone from this reply.
					serial = obj.getSerial();
					phone = obj.getPhone();
					cpd.dismiss();
					// When a resend comes from the open dialog, the existing dialog is kept. A new
					// dialog starts only when no dialog is showing. Every sent code restarts the one
					// countdown, so an earlier countdown no longer runs.
					if (smsCountDown != null) {
						smsCountDown.cancel();
					}
					smsCountDown = new MyCountDownTimer(60000, 1000).start();
					if (smsVeriftDialog == null || !smsVeriftDialog.isShowing()) {
						setSmsVeriftDialog();
					}
				}

				@Override
				public void onFailure(NetErrorKind kind, String responseStr) {
					// An empty error body shows no toast, but the progress dialog is closed either
					// way.
					if (!responseStr.isEmpty())
						showToast(responseStr);
					cpd.dismiss();
				}

			});
		}
	}

	private void setSmsVeriftDialog() {
		// Built anew on each call; setCancelable(false) means back presses and outside touches
		// leave it open, so only its buttons or doSubmit close it.
		smsVeriftDialog = new Dialog(this, R.style.module_login_newdialog);
		View view = LayoutInflater.from(this).inflate(R.layout.module_login_dialog_sms_verify, null);
		smsVeriftDialog.setContentView(view);
		smsVeriftDialog.setCancelable(false);
		smsVeriftDialog.show();
		// Dialog views are kept in fields so the countdown timer, veriSms and doSubmit can reach
		// them after this method returns.
		et_verify_code = (EditText) view.findViewById(R.id.et_verify_code);
		et_verify_code.setFocusable(true);
		et_verify_code.setFocusableInTouchMode(true);
		et_verify_code.requestFocus();
		linearlayout1 = (LinearLayout) view.findViewById(R.id.linearlayout1);
		tv_titletime = (TextView) view.findViewById(R.id.tv_titletime);
		tv_titleStart = (TextView) view.findViewById(R.id.tv_titleStart);
		tv_titleEnd = (TextView) view.findViewById(R.id.tv_titleEnd);
		Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btnCommit = (Button) view.findViewById(R.id.btn_commit);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				smsVeriftDialog.dismiss();
			}
		});
		btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StrUtil.isEmpty(et_verify_code.getText().toString())) {
					showToast("请输入验证码");
				} else {
					veriSms();
				}
			}
		});
		// The resend row calls sendSms again; the countdown keeps the row unclickable until it
		// finishes.
		linearlayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendSms();
			}
		});
	}

	private void veriSms() {
		OperatorNetInf netInf = new ISRestAdapter<OperatorNetInf>(this, "api.example:10443", OperatorNetInf.class)
				.create();
		if (netInf == null)
			return;
		if (!cpd.isShowing() && cpd != null) {
			cpd.show();
		}
		// Sends the code typed in the dialog along with the serial and phone from the last
		// successful send.
		netInf.smsVerify(this.config.getScope(), this.singleton.getIdNo(), StrUtil.isEmpty(this.singleton.getIdType()) ? "1" : this.singleton.getIdType(), this.serial, this.et_verify_code.getText().toString(), phone).enqueue(new ISCallback<VerifySmsDto>(this, VerifySmsDto.class) {

			@Override
			public void onSuccess(int code, VerifySmsDto obj) {
				// A pass leaves the progress dialog showing through liveness detection and submit;
				// a fail only closes it, with no message.
				if (obj.isPass()) {
					submit();
				} else {
					cpd.dismiss();
				}
			}

			@Override
			public void onFailure(NetErrorKind kind, String responseStr) {
				if (!responseStr.isEmpty())
					showToast(responseStr);
				cpd.dismiss();
			}
		});
	}

	private void submit() {
		// Starts offline liveness detection with the front camera; only the synchronous success
		// path continues, handing its result map to doSubmit.
		CommBDFaceManager.detectOffline(this, LicenseConfig.licenseID, LicenseConfig.licenseFileName, 15, CameraTypeEnum.FRONT, false, new CommBDFaceAgent() {
			@Override
			public void onSyncSuccess(HashMap<String, String> map) {
				// 离线活体检测成功后提交
				doSubmit(map);
			}

			@Override
			public void onAsyncSuccess(CompareResultBean bean) {
			}

			@Override
			public void onFail(String errorMsg) {
				Toast.makeText(OperatorActivationActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
				cpd.dismiss();
			}

			@Override
			public void onCancel() {
				cpd.dismiss();
			}

			@Override
			public void onTokenError() {
			}
		});
	}

	private void doSubmit(HashMap<String, String> puishMap) {
		OperatorNetInf netInf = new ISRestAdapter<OperatorNetInf>(this, "api.example:10443", OperatorNetInf.class)
				.create();

		// Unlike sendSms and veriSms, a null adapter here also closes the progress dialog, which
		// is still open from verification.
		if (netInf == null) {
			if (cpd.isShowing())
				cpd.dismiss();
			return;
		}
		MultipartBody.Builder mb = new MultipartBody.Builder();
		// 表单类型
		mb.setType(MultipartBody.FORM);
		// The code is read again from the dialog field rather than saved at verify time.
		mb.addFormDataPart("serial", serial);
		mb.addFormDataPart("code", et_verify_code.getText().toString());
		mb.addFormDataPart("phone", phone);
		mb.addPart(MultipartBody.Part.createFormData("idphoto1", "idphoto1", RequestBody.create(_JPEG, imgFrontByte)));
		mb.addPart(MultipartBody.Part.createFormData("idphoto2", "idphoto2", RequestBody.create(_JPEG, imgBackByte)));
		// Writes the liveness result map out as files, which are then ordered and attached below.
		List<File> fileList = ImageUtil.base64toFile(this, puishMap);
		List<File> otherImages = new ArrayList<File>();
		List<File> bestImages = new ArrayList<File>();
		// bestImage 开头的图片排在最前
		for (File f : fileList) {
			if (f.getName().startsWith("bestImage")) {
				bestImages.add(f);
			} else {
				otherImages.add(f);
			}
		}
		// Example: files a.jpg, bestImage0.jpg and b.jpg end up ordered bestImage0.jpg, a.jpg,
		// b.jpg; each group keeps its relative order.
		bestImages.addAll(otherImages);
		for (File file : bestImages) {
			// Files absent on disk are skipped; each existing file becomes a repeated "image" part
			// named after the file.
			if (file.exists()) {
				mb.addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
			}
		}
		MultipartBody mbody = mb.build();
		Call<NAuthToken> call = netInf.userSubmit(config.getScope(), singleton.getIdNo(),
				StrUtil.isEmpty(singleton.getIdType()) ? "1" : singleton.getIdType(), mbody);
		call.enqueue(new ISCallback<NAuthToken>(this, NAuthToken.class) {

			@Override
			public void onSuccess(int code, NAuthToken obj) {
				OperatorActivationActivity.this.cpd.dismiss();
				OperatorActivationActivity.this.smsVeriftDialog.dismiss();
				// Token and login flag go into the shared singleton and are then written to
				// storage, so the signed-in state outlives this screen.
				OperatorActivationActivity.this.singleton.setToken(obj);
				OperatorActivationActivity.this.singleton.setLogin(true);
				StorageFactory.getFactory(OperatorActivationActivity.this.config
						.getStorageName()).persistSingleton(OperatorActivationActivity.this, OperatorActivationActivity.this.singleton);
				// Returns the success JSON to the caller and closes this screen.
				OperatorActivationActivity.this.onSuccessResult();
			}

			@Override
			public void onFailure(NetErrorKind kind, String responseStr) {
				if (!responseStr.isEmpty())
					showToast(responseStr);
				cpd.dismiss();
				smsVeriftDialog.dismiss();
				// A failure also ends the screen and returns the generic verify error as
				// resultmsg.
				onErrorResult(getResources().getString(R.string.module_login_verify_error));
			}
		});

	}

	private void handleResult(Integer result) {
		Intent intent = getIntent();
		intent.putExtra("result", result);
		// 设置返回码~需要随后发起它的 Activity 来检查这个返回码
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Fires about once a second over 60 seconds, locks the resend row and shows whole
			// seconds left; for example, 59999 ms remaining reads as 59 s.
			linearlayout1.setClickable(false);
			tv_titleStart.setText("手机验证（ ");
			tv_titletime.setText(millisUntilFinished / 1000 + " s");
			tv_titleEnd.setText(" ）");
		}

		@Override
		public void onFinish() {
			// When time runs out the row becomes a resend link again.
			tv_titleStart.setText("重新获取验证码");
			tv_titletime.setText("");
			tv_titleEnd.setText("");
			linearlayout1.setClickable(true);
		}
	}

	/**
	 * Bound to the main thread's looper, so the license thread can update views through it:
	 * message 1 shows the form and message 2 shows the retry state.
	 */
	Handler mHandler = new Handler() {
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
		};
	};

	private void netWorkWarranty() {
		ll_main.setVisibility(View.GONE);
		barLinear.setVisibility(View.VISIBLE);
		againWarrantyBtn.setVisibility(View.GONE);
		WarrantyText.setText("正在联网授权...");
		WarrantyBar.setVisibility(View.VISIBLE);
		// The license fetch runs off the main thread because it uses the network; the view changes
		// above happen first, on the main thread.
		new Thread(new Runnable() {
			public void run() {
				Manager manager = new Manager(OperatorActivationActivity.this);
				IDCardQualityLicenseManager idcardManager = new IDCardQualityLicenseManager(OperatorActivationActivity.this);
				manager.registerLicenseManager(idcardManager);
				manager.takeLicenseFromNetwork(uuid);
				// Success is judged by the cached license check rather than by the fetch call, and
				// any value above zero counts as licensed.
				if (idcardManager.checkCachedLicense() > 0)
					mHandler.sendEmptyMessage(1);
				else
					mHandler.sendEmptyMessage(2);
			}
		}).start();
	}

	@Override
	public void onBackPressed() {
		// The result is set before super finishes the screen, so the caller receives it.
		onErrorResult("已取消");
		super.onBackPressed();
		finish();

	}

	private void onSuccessResult() {
		// The success reply is a JSON string with one key, result, holding the localized success
		// text.
		JSONObject jsonObject = new JSONObject();
		String resultStr = getResources().getString(R.string.module_login_verify_success);
		try {
			jsonObject.put("result", resultStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		startResultActivity(this, jsonObject.toString());
	}

	private void onErrorResult(String resultmsg) {
		// The error reply carries the localized error text under result and the reason under
		// resultmsg, such as the cancel text from a back press.
		JSONObject jsonObject = new JSONObject();
		String resultStr = getResources().getString(R.string.module_login_verify_error);
		try {
			jsonObject.put("result", resultStr);
			jsonObject.put("resultmsg", resultmsg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		startResultActivity(this, jsonObject.toString());
	}

	public void startResultActivity(Context context, String prizeResult) {
		Intent intent = new Intent();
		intent.putExtra("result", prizeResult);
		// 设置返回码~需要随后发起它的 Activity 来检查这个返回码
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
