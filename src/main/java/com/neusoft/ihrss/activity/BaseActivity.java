/*
 * Base for the app's screens. onCreate registers with EventBus, lets the subclass set its layout,
 * binds views, optionally installs a full-width custom action bar, then calls the init hooks in a
 * fixed order. Subclasses fill the title and buttons in that custom bar through the title helpers,
 * and show or hide a loading dialog with showPD and dismissPD. onDestroy undoes the EventBus
 * registration.
 */
package com.neusoft.ihrss.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.ui.activity.v7.SiAppCompatActivity;
import com.neusoft.si.lib.lvrip.base.view.ui.dialog.CustomPD;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends SiAppCompatActivity {

    /**
     * Created lazily by showPD and set back to null by dismissPD, so each show after a dismiss
     * builds a new dialog.
     */
    CustomPD customProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The subclass must set its content view here, because ButterKnife.bind on the next line
        // looks up the bound views in that layout.
        onCreateViewImpl();
        ButterKnife.bind(this);
        if (hasActionBar() && getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                getSupportActionBar().setElevation(0);
            }
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,Gravity.CENTER);
            View view = LayoutInflater.from(this).inflate(R.layout.actionbar, null);
            getSupportActionBar().setCustomView(view, params);
            // The cast assumes the support action bar is backed by a Toolbar. Zeroing its content
            // insets lets the custom view span the full width instead of leaving the default start
            // gap.
            Toolbar parent = (Toolbar) view.getParent();
            parent.setContentInsetsAbsolute(0, 0);
        }
        // These hooks run only after the views and the action bar exist: parameters first, then
        // views and events, and data last, so initData can rely on everything set up before it.
        initParam();
        initView();
        initEvent();
        initData();
    }

    protected abstract void onCreateViewImpl();

    @Override
    public void initView() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }

    protected void initParam() {

    }

    protected boolean hasActionBar() {
        return true;
    }

    /**
     * This and the other title helpers look up views inside the custom bar. They only work when
     * onCreate installed it, that is when hasActionBar is true and a support action bar exists.
     */
    public void initTitle(String title) {
        TextView titleTV = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.textViewTitle);
        titleTV.setText(title);
    }

    public ImageView getRightBtn() {
        return (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.img_right);
    }

    /**
     * title加左右图标
     */
    public void initTitleLogoRight(String title, int leftButtonResId, int rightButtonResId, View.OnClickListener listener) {
        // A null listener leaves any earlier click handler on the right image in place. The left
        // image gets an icon but no handler.
        View view = getSupportActionBar().getCustomView();
        TextView titleTV = (TextView) view.findViewById(R.id.textViewTitle);
        titleTV.setText(title);
        ImageView leftBtn = (ImageView) view.findViewById(R.id.img_left);
        leftBtn.setImageResource(leftButtonResId);
        ImageView rightBtn = (ImageView) view.findViewById(R.id.img_right);
        rightBtn.setImageResource(rightButtonResId);
        if (listener != null) {
            rightBtn.setOnClickListener(listener);
        }
    }

    /**
     * title加返回按钮
     */
    public void initTitleAndBack(String title) {
        View view = getSupportActionBar().getCustomView();
        TextView titleTV = (TextView) view.findViewById(R.id.textViewTitle);
        titleTV.setText(title);
        ImageView leftBtn = (ImageView) view.findViewById(R.id.img_left);
        leftBtn.setImageResource(R.drawable.back);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doNothing(Object status) {
    }

    public void showPD() {
        if (customProgress == null) {
            customProgress = new CustomPD(this, R.style.CustomLoadingTheme);
        }
        if (customProgress != null && !customProgress.isShowing()) {
            customProgress.show();
        }
    }

    public void dismissPD() {
        if (customProgress != null && customProgress.isShowing()) {
            customProgress.dismiss();
        }
        customProgress = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
