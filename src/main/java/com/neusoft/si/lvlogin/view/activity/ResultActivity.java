/*
 * Shows the outcome of a login verification that arrives as a JSON string extra, and on success
 * hands off to the subclass and closes at once. onCreate loads the login run config and the
 * storage singleton before setting up the action bar and views, because initData needs both.
 * initData parses the result, branches on success or failure, persists the singleton either way
 * and then wires the relogin button. Subclasses supply the title, the success handling and the
 * relogin action.
 */
package com.neusoft.si.lvlogin.view.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.si.base.ui.activity.SiPermissionActivity;
import com.neusoft.si.lib.lvrip.base.actionbar.SiActionBar;
import com.neusoft.si.lib.lvrip.base.config.proxy.StorageConfigProxy;
import com.neusoft.si.lib.lvrip.base.singleton.AbsSingleton;
import com.neusoft.si.lib.lvrip.base.storage.IStorageFactory;
import com.neusoft.si.lib.lvrip.base.storage.StorageFactory;
import com.neusoft.si.lvlogin.R;
import com.neusoft.si.lvlogin.agent.LoginAgent;
import com.neusoft.si.lvlogin.config.LoginRunConfig;
import com.neusoft.si.lvlogin.config.proxy.LoginConfigProxy;
import com.neusoft.si.lvlogin.manager.LoginManager;

import org.json.JSONObject;

public abstract class ResultActivity extends SiPermissionActivity{

	protected LoginRunConfig config;

	protected AbsSingleton singleton;
	protected LoginAgent agent;


	/**
	 * Set by initData to whether the parsed result equals the success string resource.
	 */
	boolean isSuccess = false;

	private ActionBar actionBar;
	/**
	 * Holds the optional resultmsg from the result JSON; it stays null when that key is absent or
	 * parsing fails, and null selects the default error text.
	 */
	String errorMsg = null;
	private ImageView login_result_img;
	private Button btn_login_relogin;
	private TextView tv_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.module_login_activity_result);
		agent = LoginManager.getAgent();
		config = LoginConfigProxy.getInstance().getRunConfig();
		// The storage name from the login config picks both the singleton class registered in the
		// storage config and the factory that loads it, so the two lookups must agree.
		Class singletonClass = StorageConfigProxy.getInstance().getRunConfig().getValue(config.getStorageName());
		singleton = StorageFactory.getFactory(config.getStorageName()).getSingleton(this, singletonClass);

		// A back arrow that finishes the screen is shown only when the config allows going back;
		// otherwise the bar shows just the title.
		if (config != null && config.isCanGoBack()) {
			SiActionBar.getTitleAndBackActionBar(getActionBar(),new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			},setActionBarTitle());
		}else{
			SiActionBar.getTitleActionBar(getActionBar(),setActionBarTitle());
		}

		// initView must run before initData, which writes to the views it looks up.
		initView();
		initData();
	}

	@Override
	public void initView() {
		actionBar = getActionBar();
		login_result_img = (ImageView)findViewById(R.id.login_result_img);
		btn_login_relogin = (Button)findViewById(R.id.btn_login_relogin);
		tv_result = (TextView)findViewById(R.id.tv_result);
	}

	@Override
	public void initData() {
		// If the extra is missing or malformed, the JSONObject constructor or getString throws;
		// the catch leaves resultValue empty, so the result counts as a failure.
		String result = getIntent().getStringExtra("result");
		String resultValue = "";
		try {
			JSONObject json = new JSONObject(result);
			resultValue = json.getString("result");
			if (json.has("resultmsg")) {
				errorMsg = json.getString("resultmsg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String verifyReusltSuccess = getResources().getString(R.string.module_login_verify_success);
		// Example: {"result": <success string>} gives true; {"result": <error string>,
		// "resultmsg": "x"} gives false and shows "x".
		isSuccess = verifyReusltSuccess.equals(resultValue);
		if (isSuccess) {
			loginSuccess(StorageFactory.getFactory(config.getStorageName()));
			// finish only schedules closing, so the singleton is still persisted and initEvent
			// still runs below.
			finish();
		} else {
			if (errorMsg != null) {
				tv_result.setText(errorMsg);
			}else {
				tv_result.setText(R.string.module_login_verify_error);
			}
			// The agent is optional; its fail callback fires before the subclass hook in
			// processFail.
			if (agent != null) agent.onLoginFail();
			processFail();
		}
		// Runs on both branches, so whatever the success or fail hooks changed on the singleton is
		// saved.
		StorageFactory.getFactory(config.getStorageName()).persistSingleton(this,singleton);
		initEvent();
	}


	/**
	 * Lets the subclass react first, then switches the screen to its failure look: the title, the
	 * fail image and a visible relogin button.
	 */
	private void processFail() {
		loginFail();
		actionBar.setTitle(setActionBarTitle());
		login_result_img.setImageResource(R.drawable.module_login_face_fail);
		btn_login_relogin.setVisibility(Button.VISIBLE);
	}

	@Override
	public void initEvent() {
		btn_login_relogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				relLogin();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Tells the agent the login was cancelled before the normal back handling closes the
		// screen.
		if (agent != null) agent.onCancel();
		super.onBackPressed();
	}

	/**
	 * 初始化ActionBar标题
	 */
	public abstract String setActionBarTitle();

	protected void setRightClick() {
	}

	protected abstract void loginSuccess(IStorageFactory factory);

	protected abstract void relLogin();

	protected void loginFail(){}

}
