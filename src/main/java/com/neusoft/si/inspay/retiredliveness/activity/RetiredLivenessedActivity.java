/*
 * Shows the certification information passed in by the check screen: name, id card number and
 * busiyear from the dataMap extra, and the phone from the result DTO's ext map. From here the user
 * can download the check PDF through PdfDownloadManager.downloadFile_checkpdf, named from the
 * region and the endowmentAuth code only. The help-other button ends the flow by posting a
 * "FinishAll" WithdrawRipEvent. Like the other flow screens, it subscribes to that event in
 * onCreate, unsubscribes in onDestroy, and finishes when it receives it.
 */
package com.neusoft.si.inspay.retiredliveness.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.neusoft.si.base.core.utils.StrUtil;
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
 * 退休人员认证信息页面，传入的参数dataMap，Map中的数据有：
 * 1.姓名 2.身份证号 3.服务期限
 * <p/>
 */
public class RetiredLivenessedActivity extends SiActivity {
    PensqfyInfoDTO infoDTO;
    /**
     * Filled from the dataMap extra, which the check screen builds as a raw HashMap; initData
     * writes its name, idcard and busiyear values straight into the TextViews.
     */
    Map<String, String> map;
    private LinearLayout btn_status_pdf;
    private TextView module_rip_tv_name;
    private TextView module_rip_tv_idNo;
    private TextView module_rip_tv_busiYear;
    private TextView module_rip_tv_phoneself;
    //帮助其他人认证按钮
    private Button btn_helpother;
    private RipRunConfig config;
    private RipAgent ripAgent;


    /**
     * Looked up in initView but not otherwise used in this class.
     */
    private LinearLayout module_rip_tv_busiYear_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_lvrip_activity_retired_livenessed);
        ButterKnife.bind(this);
        //判定是否被注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ripAgent = RipManager.getAgent();

        //设置顶栏-标题
        String title =
                EnumUtils.InsuranceType.endowmentAuth.getName();

        // The title comes from the endowmentAuth entry's name, and "关闭" closes only this screen.
        SiActionBar.getHomeAndTextActionBar(getActionBar(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, title, "关闭");


        config = RipConfigProxy.getInstance().getRunConfig();
        Bundle bundle = getIntent().getExtras();
        // initData reads map without a null check, so this screen expects the dataMap extra to be
        // present.
        if (bundle != null) {
            map = (Map) bundle.get("dataMap");
            //源数据对象
            infoDTO = (PensqfyInfoDTO) bundle.get("result");
        }
        // initView must come before initData, which writes into the TextViews found there.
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
        //反订阅事件，判断是否被订阅
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //接收刷传的结束提示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWithdrawRipEvent(WithdrawRipEvent event) {
        if ("FinishAll".equals(event.getType())) {
            finish();
        }
    }


    @Override
    public void initView() {
        //pdf下载按钮
        btn_status_pdf = (LinearLayout) findViewById(R.id.btn_status_pdf);
        //姓名
        module_rip_tv_name = (TextView) findViewById(R.id.module_rip_tv_name);
        //身份证号
        module_rip_tv_idNo = (TextView) findViewById(R.id.module_rip_tv_idNo);
        //服务期限
        module_rip_tv_busiYear = (TextView) findViewById(R.id.module_rip_tv_busiYear);
        //手机号码
        module_rip_tv_phoneself = (TextView) findViewById(R.id.module_rip_tv_phoneself);
        //帮助其他人认证按钮
        btn_helpother = (Button) findViewById(R.id.btn_helpother);
        module_rip_tv_busiYear_layout = (LinearLayout) findViewById(R.id.module_rip_tv_busiYear_layout);
    }

    @Override
    public void initData() {

        // Keys must match those put in by the check screen; a missing key gives null, which
        // TextView shows as empty text.
        module_rip_tv_name.setText(map.get("name"));
        module_rip_tv_idNo.setText(map.get("idcard"));
        module_rip_tv_busiYear.setText(map.get("busiyear"));

        // The phone is set only when both the DTO and its ext map exist, and an empty phone is
        // shown as "". Otherwise the view keeps its layout text.
        if (infoDTO != null && infoDTO.getExt() != null) {
            //为手机号数据
            module_rip_tv_phoneself.setText(StrUtil.isNotEmpty(infoDTO.getExt().get("phone")) ? infoDTO.getExt().get("phone") : "");
        }

    }

    @Override
    public void initEvent() {
        btn_helpother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the success screen, this ends the flow through onRipDone and does not
                // reset the singleton or call onTurntoNextRip.
                ripAgent.onRipDone();
                WithdrawRipEvent withdrawRipEvent = new WithdrawRipEvent();
                withdrawRipEvent.setType("FinishAll");
                EventBus.getDefault().post(withdrawRipEvent);
            }
        });
        //下载pdf
        btn_status_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the success screen's name, no sn is included: region "R" and code C give
                // "RC.pdf", which is passed with the region to downloadFile_checkpdf.
                String filename = config.getRegion() + EnumUtils.InsuranceType.endowmentAuth.getCode() + ".pdf";
                PdfDownloadManager pdfDownloadManager = new PdfDownloadManager(RetiredLivenessedActivity.this, config, true);
                pdfDownloadManager.downloadFile_checkpdf(filename, config.getRegion());

            }
        });
    }


}
