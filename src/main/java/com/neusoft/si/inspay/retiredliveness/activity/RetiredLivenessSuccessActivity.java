/*
 * Result screen shown after a successful certification. It reads the dataMap and result extras,
 * lets the user download a PDF, and offers to start certifying another person. The PDF name joins
 * the region, the endowmentAuth code and thisSn, and the same values go to
 * PdfDownloadManager.downloadFile. Closing is coordinated through WithdrawRipEvent: the screen
 * finishes on "FinishAll" and posts that event itself when the user backs out or helps another
 * person.
 */
package com.neusoft.si.inspay.retiredliveness.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.neusoft.si.base.ui.activity.SiActivity;
import com.neusoft.si.dl.impl.PdfDownloadManager;
import com.neusoft.si.inspay.retiredliveness.data.PensqfyInfoDTO;
import com.neusoft.si.lib.lvrip.base.actionbar.SiActionBar;
import com.neusoft.si.lvrip.lib.config.RipRunConfig;
import com.neusoft.si.lvrip.lib.config.proxy.RipConfigProxy;
import com.neusoft.si.lvrip.lib.event.WithdrawRipEvent;
import com.neusoft.si.lvrip.lib.manager.RipAgent;
import com.neusoft.si.lvrip.lib.manager.RipManager;
import com.neusoft.si.lvrip.lib.manager.activity.RipActivityManager;
import com.neusoft.si.lvrip.lib.util.EnumUtils;
import com.neusoft.si.mobile.android.module.lvrip.R;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 退休人员认证成功页面，传入的参数为 dataMap 和 result
 */
public class RetiredLivenessSuccessActivity extends SiActivity {

    /**
     * Cast from the result extra in onCreate.
     */
    PensqfyInfoDTO infoDTO;

    /**
     * Read from the dataMap entry "sn"; it stays null when the screen starts without extras.
     */
    private String thisSn;
    Map map;
    //下载按钮
    LinearLayout llayout_download;
    Button btn_helpothercerti;


    final String TAG = getClass().getSimpleName();

    private RipAgent ripAgent;
    /**
     * 配置项单例
     */
    private RipRunConfig config;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_lvrip_activity_retired_success);
        //判定是否被注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ripAgent = RipManager.getAgent();
        // The "关闭" action closes only this screen, without telling the agent or posting an event.
        SiActionBar.getHomeAndTextActionBar(getActionBar(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, "认证结果", "关闭");
        config = RipConfigProxy.getInstance().getRunConfig();

        Bundle bundle = getIntent().getExtras();
        // With no extras, map, infoDTO and thisSn all stay null.
        if (bundle != null) {
            map = (Map) bundle.get("dataMap");
            //源数据对象
            infoDTO = (PensqfyInfoDTO) bundle.get("result");
            thisSn = (String) map.get("sn");
        }

        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers this screen as the current one with RipActivityManager each time it becomes
        // visible.
        RipActivityManager.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反订阅事件
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // 接收信息 接收刷传的结束提示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWithdrawRipEvent(WithdrawRipEvent event) {
        // Closes this screen when any flow screen posts "FinishAll".
        if ("FinishAll".equals(event.getType())) {
            finish();
        }
    }


    @Override
    public void initView() {

        //帮助其他人认证按钮
        btn_helpothercerti = (Button) findViewById(R.id.btn_helpothercerti);
        llayout_download = (LinearLayout) findViewById(R.id.llayout_download);
    }

    @Override
    public void initData() {


    }

    @Override
    public void initEvent() {
        //pdf下载
        llayout_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, region "R", code C and sn "S" give "RCS.pdf"; a null thisSn is
                // turned into the text "null" by string joining.
                String filename = config.getRegion() + EnumUtils.InsuranceType.endowmentAuth.getCode() + thisSn + ".pdf";
                PdfDownloadManager pdfDownloadManager = new PdfDownloadManager(RetiredLivenessSuccessActivity.this, config, true);
                pdfDownloadManager.downloadFile(filename, config.getRegion(), String.valueOf(EnumUtils.InsuranceType.endowmentAuth.getCode()), thisSn);
            }
        });
        //帮助其他人认证
        btn_helpothercerti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order: the stored singleton is reset first, then every subscribed flow screen is
                // closed, and only then is the agent told to move on to the next round.
                config.getStorageFactory().resetSingleton(RetiredLivenessSuccessActivity.this);
                WithdrawRipEvent withdrawRipEvent = new WithdrawRipEvent();
                withdrawRipEvent.setType("FinishAll");
                EventBus.getDefault().post(withdrawRipEvent);
                ripAgent.onTurntoNextRip();
            }
        });

    }


    @Override
    public void onBackPressed() {
        //Activity 结束刷传银企功能
        ripAgent.onRipDone();
        WithdrawRipEvent withdrawRipEvent = new WithdrawRipEvent();
        withdrawRipEvent.setType("FinishAll");
        EventBus.getDefault().post(withdrawRipEvent);
        super.onBackPressed();
    }

}
