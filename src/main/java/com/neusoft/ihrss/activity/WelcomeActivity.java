/*
 * Shows the splash images from the "config" extra as full-screen pages, then hands over to
 * MainActivity. onCreate binds the views and calls initView, initData and initEvent in that order.
 * initData builds one ImageView per splash entry, and initEvent gives that list to the pager
 * adapter. Tapping the last image, or having no images at all, starts MainActivity with the same
 * config and closes this screen.
 */
package com.neusoft.ihrss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.neusoft.ihrss.R;
import com.neusoft.ihrss.activity.adapter.WelcomeViewPagerAdapter;
import com.neusoft.ihrss.bean.ConfigMenuDto;
import com.neusoft.ihrss.bean.SplashBean;
import com.neusoft.ihrss.widget.NoSlidingViewpager;
import com.neusoft.si.base.core.helper.AppGlobalHelper;
import com.neusoft.si.base.ui.activity.SiActivity;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends SiActivity implements ViewPager.OnPageChangeListener {

    private List<SplashBean> pics;
    private List<ImageView> imageViews = new ArrayList<>();
    private ConfigMenuDto configMenuDto;
    @BindView(R.id.viewpager)
    NoSlidingViewpager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destruction, whether the screen ended through turnToMain or through the
        // back key.
        AppGlobalHelper.setFirstInstall(this);
    }

    @Override
    public void initData() {
        configMenuDto = (ConfigMenuDto) getIntent().getSerializableExtra("config");
        if (configMenuDto != null) {
            pics = configMenuDto.getSplash();
        }
        initImageView();
    }

    private void initImageView() {
        // With no config or no splash entries, the screen goes straight to MainActivity and builds
        // no pages. initEvent still runs afterwards and gives the pager an empty list.
        if (pics == null || pics.isEmpty()) {
            turnToMain();
            return;
        }
        int count = 0;
        for (SplashBean splashBean : pics) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(params);
            // FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this).load(splashBean.getImgUrl()).into(imageView);
            imageViews.add(imageView);
            // Only the last page gets a click listener. With three splash entries, count runs 0,
            // 1, 2 and the listener is attached when count equals 2, so taps on earlier pages do
            // nothing.
            if (count == pics.size() - 1) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        turnToMain();
                    }
                });
            }
            count++;
        }
    }

    @Override
    public void initEvent() {
        WelcomeViewPagerAdapter welcomeViewPagerAdapter = new WelcomeViewPagerAdapter(this, imageViews);
        viewpager.setAdapter(welcomeViewPagerAdapter);
        viewpager.addOnPageChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void turnToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // The incoming "config" extra is passed to MainActivity unchanged, even when it is null.
        intent.putExtra("config", getIntent().getSerializableExtra("config"));
        startActivity(intent);
        // finish removes this screen from the back stack, so backing out of MainActivity does not
        // return to the splash pages.
        finish();
    }
}
