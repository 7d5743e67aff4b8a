/*
 * Drives a retiree's liveness-certification screen. It fills the name and ID number from the
 * stored RipSingleton, loads the pay-period record, serial number and saved phone from the server,
 * and on the button press checks the phone and registers certification with that serial number.
 * Both requests build an ISRestAdapter2 with an "access" cookie made from the singleton's auth
 * token, and they show a progress dialog until their callback runs. A successful registration
 * opens RetiredLivenessSuccessActivity; a failed or empty reply switches to the error layout,
 * whose refresh button repeats the load. A "FinishAll" WithdrawRipEvent closes the screen.
 */
package com.neusoft.si.inspay.retiredliveness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.si.base.core.utils.LogUtil;
import com.neusoft.si.base.core.utils.StrUtil;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.base.ui.activity.SiActivity;
import com.neusoft.si.global.ISCallback;
import com.neusoft.si.global.ISRestAdapter2;
import com.neusoft.si.inspay.retiredliveness.data.PensqfyInfoDTO;
import com.neusoft.si.inspay.retiredliveness.data.PerauthAuthRequestEntity;
import com.neusoft.si.inspay.retiredliveness.net.LivenessRegisterInfoInterface;
import com.neusoft.si.lib.lvrip.base.actionbar.SiActionBar;
import com.neusoft.si.lib.lvrip.base.netCtrl.helper.AuthTokenHelper;
import com.neusoft.si.lib.lvrip.base.view.ui.dialog.CustomPD;
import com.neusoft.si.lvrip.lib.config.RipRunConfig;
import com.neusoft.si.lvrip.lib.config.proxy.RipConfigProxy;
import com.neusoft.si.lvrip.lib.event.WithdrawRipEvent;
import com.neusoft.si.lvrip.lib.manager.activity.RipActivityManager;
import com.neusoft.si.lvrip.lib.util.RegexUtil;
import com.neusoft.si.lvrip.lib.util.TimeUtils;
import com.neusoft.si.mobile.android.module.lvrip.R;
import com.neusoft.si.singleton.RipSingleton;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RetiredCertiActivity extends SiActivity {
	final String TAG = getClass().getSimpleName();

	private RipSingleton ripSingleton;
	/**
	 * Set in onCreate and used afterwards by onPause and by both requests for the storage factory
	 * and region.
	 */
	private RipRunConfig config = null;
	private String title;
	TextView tv_retired_liveness_name, tv_retired_liveness_idNo, tv_retired_liveness_bussYear;
	EditText tv_retired_liveness_phoneself;
	private String phoneSelfV;
	Button btn_motion, btn_refresh;
	LinearLayout rlayout_normal;
	RelativeLayout llayout_fail;

	CustomPD cpd;

	/**
	 * Set only by a successful load, so it stays null until then and is sent as is if the user
	 * registers first.
	 */
	private String thisSn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.module_lvrip_activity_retired_certi);

		// EventBus throws when a subscriber registers twice, hence the check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		title = getResources().getString(R.string.module_lvrip_title_activity_retired_liveness);
		SiActionBar.getTitleAndBackActionBar(getActionBar(), new View.OnClickListener() {
			public void onClick(View v) {
				RetiredCertiActivity.this.finish();
			}
		}, title);

		// Must run before initData, which reads ripSingleton's name and ID card.
		config = RipConfigProxy.getInstance().getRunConfig();
		ripSingleton = config.getStorageFactory()
				.getSingleton(RetiredCertiActivity.this, RipSingleton.class);

		// Views must be found before initData writes to them and before initEvent attaches
		// listeners.
		initView();
		initData();
		initEvent();

	}

	@Override
	protected void onStart() {
		super.onStart();
		RipActivityManager.getInstance().setCurrentActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {			
			EventBus.getDefault().unregister(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onWithdrawRipEvent(WithdrawRipEvent event) {
		String type = event.getType();
		if ("FinishAll".equals(type)) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Persisting on every pause keeps the singleton's state stored when the screen leaves the
		// foreground.
		config.getStorageFactory().persistSingleton(RetiredCertiActivity.this, ripSingleton);
	}

	@Override
	public void initView() {

		cpd = new CustomPD(this);

		tv_retired_liveness_name = (TextView) findViewById(R.id.tv_retired_liveness_name);
		tv_retired_liveness_idNo = (TextView) findViewById(R.id.tv_retired_liveness_idNo);
		tv_retired_liveness_bussYear = (TextView) findViewById(R.id.tv_retired_liveness_bussYear);
		tv_retired_liveness_phoneself = (EditText) findViewById(R.id.editTextPhoneSelf);
		btn_motion = (Button) findViewById(R.id.btn_motion);

		rlayout_normal = (LinearLayout) findViewById(R.id.rlayout_normal);
		llayout_fail = (RelativeLayout) findViewById(R.id.layout_error);
		btn_refresh = (Button) findViewById(R.id.btn_refresh);
	}

	@Override
	public void initData() {
		tv_retired_liveness_name.setText(ripSingleton.getName());
		tv_retired_liveness_idNo.setText(ripSingleton.getIdCard());

		refreshPerauthData();
	}

	@Override
	public void initEvent() {
		btn_motion.setOnClickListener(goRegisterWithoutListenOnClick);
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refreshPerauthData();
			}
		});
	}

	private View.OnClickListener goRegisterWithoutListenOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Only an 11-character numeric string passes; for example "1380013800" has ten
			// characters and is rejected with the same toast as non-numeric input.
			phoneSelfV = tv_retired_liveness_phoneself.getText().toString();

			if (StrUtil.isEmpty(phoneSelfV)) {
				tv_retired_liveness_phoneself.requestFocus();
				RetiredCertiActivity.this.showToast("请填写退休人员本人电话");
				return;
			} else if (!RegexUtil.isNumeric(phoneSelfV)) {
				RetiredCertiActivity.this.showToast("请填写正确的手机号码");
				return;
			} else if (phoneSelfV.length() != 11) {
				RetiredCertiActivity.this.showToast("请填写正确的手机号码");
				return;
			}

			Map<String, String> ext = new HashMap<String, String>();
			ext.put("phone", phoneSelfV);

			// An empty signData becomes an empty byte array in registerLiveness.
			registerLiveness(thisSn, "", ext);

		}
	};

	private void refreshPerauthData() {
		LivenessRegisterInfoInterface lrii = new ISRestAdapter2<LivenessRegisterInfoInterface>(this,
				"service.example:10443", LivenessRegisterInfoInterface.class)
				.setCookie(AuthTokenHelper.loadHttpCookie("access", ripSingleton.getAuthToken()
						.getToken(), "service.example:10443"))
				.create();
		// When the adapter cannot be built, the error layout is shown, so the refresh button stays
		// reachable.
		if (null == lrii) {
			llayout_fail.setVisibility(View.VISIBLE);
			rlayout_normal.setVisibility(View.GONE);
			return;
		}

		// Shown only after the adapter check, so the early return leaves no dialog open.
		cpd.show();
		lrii.getPerauthPerauthInfo(config.getRegion())
				.enqueue(new ISCallback<PensqfyInfoDTO>(this, PensqfyInfoDTO.class) {

			@Override
			public void onSuccess(int httpStatusCode, PensqfyInfoDTO dto) {
				
				cpd.dismiss();

				// A null body shows the error layout, as registerLiveness does.
				if (null == dto) {
					llayout_fail.setVisibility(View.VISIBLE);
					rlayout_normal.setVisibility(View.GONE);
					return;
				}

				llayout_fail.setVisibility(View.GONE);
				rlayout_normal.setVisibility(View.VISIBLE);

				tv_retired_liveness_bussYear.setText(getBusiYear(dto));

				thisSn = dto.getSn();
				Map<String, String> ext = dto.getExt();
				if (null != ext) {
					// A saved phone prefills the field; longer than 11 characters it is cleared,
					// while shorter ones are kept but still fail the button's length check.
					phoneSelfV = ext.get("phone");
					// 号码长度超过 11 位时视为无效
					if (StrUtil.isNotEmpty(phoneSelfV)) {
						if (phoneSelfV.length()>11) {
							phoneSelfV = "";
						}
					}
					tv_retired_liveness_phoneself.setText(StrUtil.isNotEmpty(phoneSelfV) ? phoneSelfV : "");
					// Places the cursor after the prefilled number.
					if (StrUtil.isNotEmpty(phoneSelfV)) tv_retired_liveness_phoneself.setSelection(phoneSelfV.length());
				}
			}

			@Override
			public void onFailure(NetErrorKind netErrorKind, String message) {
				LogUtil.d(TAG, "onFailure() executed netErrorKind->" + netErrorKind + ";s->" + message);

				showToast(message);

				llayout_fail.setVisibility(View.VISIBLE);
				rlayout_normal.setVisibility(View.GONE);
				
				cpd.dismiss();
			}
		});

	}

	private void registerLiveness(String sn, String signData, Map<String, String> ext) {
		LivenessRegisterInfoInterface lrii = new ISRestAdapter2<LivenessRegisterInfoInterface>(this,
				"service.example:10443", LivenessRegisterInfoInterface.class)
				.setCookie(AuthTokenHelper.loadHttpCookie("access", ripSingleton.getAuthToken()
						.getToken(), "service.example:10443"))
				.create();

		// Unlike the load, this returns with no dialog and no layout change.
		if (null == lrii) {
			return;
		}

		cpd.show();

		PerauthAuthRequestEntity dto = new PerauthAuthRequestEntity();
		dto.setSn(sn);
		// getBytes uses the platform default charset.
		dto.setSignData(signData.getBytes());
		dto.setExt(ext);

		lrii.registerPerauthAuth(config.getRegion(), dto)
				.enqueue(new ISCallback<PensqfyInfoDTO>(this,PensqfyInfoDTO.class) {

			@Override
			public void onSuccess(int httpStatusCode, PensqfyInfoDTO dto) {
				
				cpd.dismiss();
				
				if (null != dto) {
					Bundle bundle = new Bundle();
					HashMap<String, String> dataMap = new HashMap<>();
					// Uses thisSn rather than the sn argument; the only caller passes thisSn, so
					// both hold the same value.
					dataMap.put("sn", thisSn);
					bundle.putSerializable("dataMap", dataMap);
					bundle.putSerializable("result", dto);
					// The next screen gets this activity's own intent with the bundle added and
					// CLEAR_TOP set.
					RetiredCertiActivity.this.finish();
					RetiredCertiActivity.this.turnTo(RetiredLivenessSuccessActivity.class,
							getIntent().putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				} else {
					
					llayout_fail.setVisibility(View.VISIBLE);
					rlayout_normal.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(NetErrorKind netErrorKind, String message) {
				
				cpd.dismiss();
				
				LogUtil.d(TAG, "onFailure() executed netErrorKind->" + netErrorKind + ";s->" + message);
				showToast(message);
				
				llayout_fail.setVisibility(View.VISIBLE);
				rlayout_normal.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 缴费周期
	 */
	private String getBusiYear(PensqfyInfoDTO dto) {
		// The four strings go to TimeUtils unchecked, and its result is shown as the pay-period
		// text.
		String timeStart = dto.getTimeStart(), timeEnd = dto.getTimeEnd(), timeFormat = dto
				.getTimeFormat(), isBetween = dto.getTimeBetween();
		return TimeUtils.getDisByType(timeStart, timeEnd, timeFormat, isBetween);
	}

}
