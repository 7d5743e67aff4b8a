/*
 * A menu screen with three option buttons. It gives the base class its layout, sets a title with a
 * back button once the action bar exists, and receives the buttons' clicks through its view
 * binding class.
 */
package com.neusoft.ihrss.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.neusoft.ihrss.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CertActivity extends BaseActivity {
    @BindView(R.id.employee_btn)
    TextView employeeBtn;
    @BindView(R.id.inhabitant_btn)
    TextView inhabitantBtn;
    @BindView(R.id.organs_btn)
    TextView organsBtn;

    @Override
    protected void onCreateViewImpl() {
        setContentView(R.layout.activity_cert);
    }

    @Override
    public void initView() {
        initTitleAndBack("养老认证");
    }

    /**
     * Clicks from all three buttons arrive here and are told apart by view id.
     */
    @OnClick({R.id.employee_btn, R.id.inhabitant_btn, R.id.organs_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.employee_btn: // 企业职工
                break;
            case R.id.inhabitant_btn: // 城乡居民
                break;
            case R.id.organs_btn: // 机关事业
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doNothing() {
    }
}
