/*
 * Checks whether the signed-in user may go through retired-person certification and sends them to
 * the next screen. Each onStart shows the loading dialog and calls refreshData. refreshData sends
 * the region to the exist query, with the stored auth token as a cookie. On an Aac084 of "1" it
 * stores the returned UserInfo and name in the singleton and chains to refreshPenSqfyData. That
 * method reads the returned status and opens RetiredLivenessedActivity, opens
 * RetiredCertiActivity, or ends the flow by posting a "FinishAll" WithdrawRipEvent, which every
 * screen shown here answers by finishing. The singleton is written back to storage on every
 * onPause.
 */
package com.neusoft.si.inspay.retiredliveness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.si.base.core.utils.LogUtil;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.base.ui.activity.SiActivity;
import com.neusoft.si.global.ISCallback;
import com.neusoft.si.global.ISRestAdapter2;
import com.neusoft.si.inspay.retiredliveness.data.PensqfyInfoDTO;
import com.neusoft.si.inspay.retiredliveness.net.InfoNetInf;
import com.neusoft.si.inspay.retiredliveness.net.LivenessRegisterInfoInterface;
import com.neusoft.si.lib.lvrip.base.actionbar.SiActionBar;
import com.neusoft.si.lib.lvrip.base.netCtrl.helper.AuthTokenHelper;
import com.neusoft.si.lib.lvrip.base.view.ui.dialog.CustomPD;
import com.neusoft.si.lvrip.lib.config.RipRunConfig;
import com.neusoft.si.lvrip.lib.config.proxy.RipConfigProxy;
import com.neusoft.si.lvrip.lib.event.WithdrawRipEvent;
import com.neusoft.si.lvrip.lib.manager.RipAgent;
import com.neusoft.si.lvrip.lib.manager.RipManager;
import com.neusoft.si.lvrip.lib.manager.activity.RipActivityManager;
import com.neusoft.si.lvrip.lib.util.TimeUtils;
import com.neusoft.si.mobile.android.module.lvrip.R;
import com.neusoft.si.singleton.RipSingleton;
import com.neusoft.si.singleton.bean.UserInfo;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RetiredLivenessActivity extends SiActivity {

    /**
     * Obtained from RipManager in onCreate; onCancel is called when the user leaves through the
     * action bar, and onRipDone when the flow is ended.
     */
    private RipAgent ripAgent;
    private RipRunConfig config;
    /**
     * Loaded from the run config's storage factory in onCreate; it supplies the auth token for
     * both requests and receives the UserInfo and name set by refreshData.
     */
    private RipSingleton ripSingleton;
    private String title;
    final String TAG = getClass().getSimpleName();
    /**
     * Built in onCreate to run processNormalBackPress, which cancels through the agent before the
     * default back handling.
     */
    private CrossRoadInterface backPressWalk;
    //保险状态：是否已退休
    private  String status;
    private CustomPD cpd; //自定义加载框
    // 出错显示的相关控件
    private RelativeLayout rlayout_error;
    private TextView textview_error;
    private Button btn_refresh;

    //跳转到下一步
    private View.OnClickListener goRegisterOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a status of "3" opens RetiredCertiActivity; any other value leaves handle false
            // and this screen is closed instead.
            boolean handle = false;
            switch (status) {
                case "3":
                    handle = true;
                    Intent intent = new Intent();
                    intent.setClass(RetiredLivenessActivity.this, RetiredCertiActivity.class);
                    startActivity(intent);
                    break;

            }
            if (!handle) {
                finish();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_lvrip_activity_retired_liveness);
        //判定是否被注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ripAgent = RipManager.getAgent();
        config = RipConfigProxy.getInstance().getRunConfig();
        //读取单例
        ripSingleton = config
                .getStorageFactory().getSingleton(this, RipSingleton.class);
        title = getResources().getString(R.string.module_lvrip_title_activity_retired_liveness);
        // The action bar's back button cancels through the agent and closes only this screen,
        // while the hardware back key ends the whole flow.
        SiActionBar.getTitleAndBackActionBar(getActionBar(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ripAgent.onCancel();
                finish();
            }
        }, title);


        backPressWalk = new CrossRoadInterface() {
            @Override
            public void walk() {
                processNormalBackPress();
            }
        };
        // initView must run first: initEvent sets a listener on btn_refresh, and refreshData in
        // onStart needs cpd, both found there.
        initView();
        initData();
        initEvent();

    }

    /**
     * 初始化View
     */
    @Override
    public void initView() {
        // 加载框
        cpd = new CustomPD(this);
        // 出错信息
        rlayout_error = (RelativeLayout) findViewById(R.id.layout_error);
        textview_error = (TextView) findViewById(R.id.textview_error);
        // 出错时刷新按钮
        btn_refresh = (Button) findViewById(R.id.btn_refresh);
    }

    /**
     * 初始化数据 空实现
     */
    @Override
    public void initData() {
    }

    /**
     * 初始化基础事件
     */
    //进入刷新，判断可否认证
    @Override
    public void initEvent() {
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying re-runs the whole chain, starting again from the exist query.
                refreshData();
            }
        });
    }

    /**
     * 事件总线订阅方法
     *
     * @param event 分发的信息
     */
    //接收信息 接收刷传的结束提示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWithdrawRipEvent(WithdrawRipEvent event) {
        // Any event type other than "FinishAll" is ignored.
        if ("FinishAll".equals(event.getType())) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // refreshData runs on every start, so coming back to this screen queries the server again.
        RipActivityManager.getInstance().setCurrentActivity(this);
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        // The singleton, including any UserInfo added by refreshData, is saved each time the
        // screen pauses.
        super.onPause();
        //持久化单例
        config.getStorageFactory().persistSingleton(this, ripSingleton);
    }


    /**
     * 进行网络请求，查询适用对象
     */
    private void refreshData() {
        // The dialog stays up until a callback dismisses it; on the Aac084 "1" path only
        // refreshPenSqfyData's callbacks dismiss it.
        cpd.show();
        //openApi 地址
        String gatewayHost = "gateway.service.example:10443";

        // The cookie is built from the token held in the singleton, so an auth token must already
        // be stored before this screen starts.
        InfoNetInf netInterface = new ISRestAdapter2<InfoNetInf>(this, gatewayHost, InfoNetInf.class).
                setCookie(AuthTokenHelper.loadHttpCookie("access", ripSingleton.getAuthToken().getToken(), gatewayHost)).create();
        netInterface.exist(config.getRegion()).enqueue(new ISCallback<UserInfo>(this, UserInfo.class) {
            @Override
            public void onSuccess(int httpStatusCode, UserInfo info) {
                LogUtil.d(TAG, "onSuccess() executed->" + info);
                // Three outcomes: Aac084 "1" stores the user and moves on to the second request,
                // "0" shows the not-retired message, and a null body or any other value shows the
                // general message.
                if (info != null && "1".equals(info.getAac084())) {
                    //给单例中添加userInfo对象
                    ripSingleton.setUserInfo(info);
                    ripSingleton.setName(info.getCname());

                    refreshPenSqfyData();
                } else if (info != null && "0".equals(info.getAac084())) {//未退休
                    rlayout_error.setVisibility(View.VISIBLE);
                    textview_error.setText("您尚未退休，不能进行认证");
                    cpd.dismiss();

                } else {
                    rlayout_error.setVisibility(View.VISIBLE);
                    textview_error.setText("现在不能进行认证");
                    cpd.dismiss();
                }
            }

            @Override
            public void onFailure(NetErrorKind netErrorKind, String message) {
                // A network or server failure is logged and shown with the same general message as
                // an unknown Aac084.
                LogUtil.d(TAG, "onFailure() executed netErrorKind->" + netErrorKind + ";s->" + message);
                rlayout_error.setVisibility(View.VISIBLE);
                textview_error.setText("现在不能进行认证");
                cpd.dismiss();
            }
        });

    }

    /**
     * Second request, made only after refreshData has found Aac084 "1"; it reuses the same cookie
     * built from the singleton's token.
     */
    private void refreshPenSqfyData() {
        //决定域名
        String gatewayHost = "gateway.service.example:10443";
        LivenessRegisterInfoInterface livenessRegisterInfoInterface = new ISRestAdapter2<LivenessRegisterInfoInterface>(this, gatewayHost, LivenessRegisterInfoInterface.class)
                .setCookie(AuthTokenHelper.loadHttpCookie("access", ripSingleton.getAuthToken().getToken(), gatewayHost))
                .create();

        // If the adapter gives no interface, the error panel is shown and no request is sent.
        if (livenessRegisterInfoInterface == null) {
            rlayout_error.setVisibility(View.VISIBLE);
            return;
        }

        cpd.show();
        livenessRegisterInfoInterface.getPensqfyInfo(config.getRegion()).enqueue(new ISCallback<PensqfyInfoDTO>(this, PensqfyInfoDTO.class) {
            /**
             *     获取情况：
             *         1.状态为1：跳转到认证信息界面
             *         2.状态为3：跳转到 RetiredCertiActivity
             *         3.其他状态：结束刷传
             *         4.网络失败，提示错误
             */
            @Override
            public void onSuccess(int httpStatusCode, PensqfyInfoDTO info) {
                // Every answer ends the loading; a null body or a null status shows the error.
                cpd.dismiss();
                if (info != null && info.getStatus() != null) {

                    // This local status hides the field of the same name, and the field is left
                    // unchanged.
                    final String status = info.getStatus();
                    if (status.equals("1")) {
                        Bundle bundle = new Bundle();
                        // The map carries name and idcard from the singleton, busiyear from
                        // getBusiYear, and the DTO's sn, bank and org. phone comes from the ext
                        // map, or is "" when ext is null. RetiredLivenessedActivity reads name,
                        // idcard and busiyear.
                        HashMap map = new HashMap<>();
                        map.put("name", ripSingleton.getName());

                        map.put("idcard", ripSingleton.getIdCard());
                        map.put("busiyear",getBusiYear(info));
                        map.put("thissn", info.getSn());
                        map.put("bankName", info.getBank());
                        map.put("org", info.getOrg());
                        if (info.getExt() != null) {
                            map.put("phone", info.getExt().get("phone"));
                        } else {
                            map.put("phone", "");
                        }
                        // Both values are stored as Serializable extras under the keys the next
                        // screens read, dataMap and result.
                        bundle.putSerializable("dataMap", map);
                        bundle.putSerializable("result", info);
                        RetiredLivenessActivity.this.finish();
                        // The bundle is merged into this screen's own launching intent, so any
                        // extras it arrived with are passed on along with FLAG_ACTIVITY_CLEAR_TOP.
                        RetiredLivenessActivity.this.turnTo(RetiredLivenessedActivity.class, getIntent().putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    } else if (status.equals("3")) {
                        RetiredLivenessActivity.this.finish();
                        RetiredLivenessActivity.this.turnTo(RetiredCertiActivity.class);
                    } else {
                        //Activity 结束刷传银企功能
                        ripAgent.onRipDone();
                        // For any status other than "1" or "3", the agent is told the flow is
                        // done, and the "FinishAll" event also reaches this screen's own
                        // subscriber and closes it.
                        WithdrawRipEvent withdrawRipEvent = new WithdrawRipEvent();
                        withdrawRipEvent.setType("FinishAll");
                        EventBus.getDefault().post(withdrawRipEvent);
                    }

                } else {
                    // Reached when the body or its status is null.
                    rlayout_error.setVisibility(View.VISIBLE);
                    textview_error.setText("现在不能进行认证");
                }


            }

            @Override
            public void onFailure(NetErrorKind netErrorKind, String message) {
                LogUtil.d(TAG, "onFailure() executed netErrorKind->" + netErrorKind + ";s->" + message);
                // The server's message is shown both as a toast and in the error panel.
                showToast(message);
                rlayout_error.setVisibility(View.VISIBLE);
                textview_error.setText(message);
                cpd.dismiss();

            }
        });

    }



    /**
     * 获取服务期
     * @param info
     * @return 按规则获取服务期限
     */
    private String getBusiYear(PensqfyInfoDTO info ) {
        // The DTO's start, end, format and between values are passed to TimeUtils.getDisByType,
        // and the string it returns becomes the busiyear entry.
        return TimeUtils.getDisByType(info.getTimeStart(), info.getTimeEnd(),info.getTimeFormat(), info.getTimeBetween());
    }



    /**
     * super is not called; the screen closes only because the "FinishAll" event posted here
     * reaches its own subscriber and those of the other registered screens.
     */
    @Override
    public void onBackPressed() {
        //Activity 结束刷传银企功能
        ripAgent.onRipDone();
        WithdrawRipEvent withdrawRipEvent = new WithdrawRipEvent();
        withdrawRipEvent.setType("FinishAll");
        EventBus.getDefault().post(withdrawRipEvent);
    }

    interface CrossRoadInterface {
        public void walk();
    }

    /**
     * Runs the default Activity back handling after cancelling through the agent; it is reached
     * only through backPressWalk.
     */
    private void processNormalBackPress() {
        ripAgent.onCancel();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if still registered, matching the guarded registration in onCreate.
        super.onDestroy();
        //反订阅事件，判断是否被订阅
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
