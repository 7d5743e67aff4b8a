/*
 * Hosts a fixed sequence of step fragments in a pager that advances only through goNext, with a
 * step indicator kept in sync with the current page. onCreate runs initView, initData and
 * initEvent in that order. Views are looked up first; initData then asks the subclass to fill the
 * fragment list and builds the adapter and indicator from it, and initEvent attaches the adapter
 * and the page listener. The indicator gets two selected and two background images, one pair per
 * step.
 */
package com.neusoft.si.lvlogin.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.neusoft.si.base.ui.activity.v4.SiFragmentActivity;
import com.neusoft.si.lvlogin.R;
import com.neusoft.si.lvlogin.view.widget.NoTouchViewPager;
import com.neusoft.si.lvlogin.view.widget.StepIndexView;

import java.util.ArrayList;
import java.util.List;

public abstract class StepActivity extends SiFragmentActivity {
    private NoTouchViewPager viewPager;
    private LinearLayout stepIndexViewLayout;
    private StepIndexView stepIndexView;
    private StepPagerAdapter stepPagerAdapter;

    /**
     * Filled by the subclass in addFragments; the adapter keeps this same list, so its size is the
     * step count.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Image ids for the indicator's selected and unselected states, matched to steps by index.
     */
    private List<Integer> imageIdListSelect = new ArrayList<Integer>();
    private List<Integer> imageIdListBackground = new ArrayList<Integer>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_login_step_layout);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        viewPager = (NoTouchViewPager) findViewById(R.id.viewPager);
        stepIndexViewLayout = (LinearLayout) findViewById(R.id.stepIndexViewLayout);
    }

    @Override
    public void initData() {
        imageIdListSelect.add(R.drawable.module_login_icon_1_2);
        imageIdListSelect.add(R.drawable.module_login_icon_2_2);

        imageIdListBackground.add(R.drawable.module_login_icon_1_1);
        imageIdListBackground.add(R.drawable.module_login_icon_2_1);
        // The return value is ignored, so subclasses must add their fragments to the list passed
        // in.
        addFragments(fragments);

        stepPagerAdapter = new StepPagerAdapter(getSupportFragmentManager(), fragments);

        stepIndexView = new StepIndexView(this);
        // The indicator is sized from the adapter count, so the fragments must already be added at
        // this point.
        stepIndexView.init(this, imageIdListSelect,  imageIdListBackground,stepPagerAdapter.getCount());
        stepIndexViewLayout.addView(stepIndexView);
    }

    @Override
    public void initEvent() {
        viewPager.setAdapter(stepPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator on the same step as the pager after every page change,
                // including changes made by goNext.
                stepIndexView.setCurrent(position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 隐藏输入法
     */
    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Moves one page forward with animation, hiding the keyboard first, and does nothing on the
     * last page. Example: with two fragments, page 0 goes to 1 and page 1 stays.
     */
    public void goNext() {
        if (viewPager.getCurrentItem() != stepPagerAdapter.getCount() - 1) {
            hideInputMethod();
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }

    protected abstract List<Fragment> addFragments(List<Fragment> list);

    /**
     * Serves the activity's fragment list by position; getItem returns the existing instance
     * rather than creating a new one.
     */
    private class StepPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;

        StepPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.mFragments = fragments;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
