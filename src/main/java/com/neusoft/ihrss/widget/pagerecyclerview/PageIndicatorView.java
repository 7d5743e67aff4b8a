/*
 * Draws a horizontal row of small views, one per page, with exactly one drawn in the selected
 * style. Size, margin and the two drawables come from the Indicator styleable attributes and fall
 * back to the field defaults. initIndicator must run before setSelectedPage, because the latter
 * walks the list the former builds. Each initIndicator call rebuilds the row from scratch.
 */
package com.neusoft.ihrss.widget.pagerecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.neusoft.ihrss.R;

import java.util.ArrayList;
import java.util.List;

public class PageIndicatorView extends LinearLayout{

    /**
     * Kept from init so that initIndicator can create child views later.
     */
    private Context mContext = null;

    /**
     * Page indicator views in list
     */
    private List<View> indicatorViews = null;

    /**
     * Page indicator size and resource ids
     */
    private int mIndicatorMargin = 5;
    /**
     * When the XML omits an attribute, these defaults are used as raw pixel counts, because
     * getDimensionPixelSize returns the fallback unchanged.
     */
    private int mIndicatorWidth = 15;
    private int mIndicatorHeight = 15;
    private int mIndicatorSelectedResId = android.R.drawable.presence_online;
    private int mIndicatorUnselectedResId = android.R.drawable.presence_invisible;


    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Init views
     */
    private void init(Context context, AttributeSet attributeSet) {
        mContext = context;
        // Every attribute the XML leaves out keeps the current field value. recycle() returns the
        // array to the system, so it must come after the last read.
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.Indicator);
        mIndicatorWidth = array.getDimensionPixelSize(R.styleable.Indicator_indicator_width, mIndicatorWidth);
        mIndicatorHeight = array.getDimensionPixelSize(R.styleable.Indicator_indicator_height, mIndicatorHeight);
        mIndicatorMargin = array.getDimensionPixelSize(R.styleable.Indicator_indicator_margin, mIndicatorMargin);
        mIndicatorSelectedResId = array.getResourceId(R.styleable.Indicator_indicator_drawable_selected, mIndicatorSelectedResId);
        mIndicatorUnselectedResId = array.getResourceId(R.styleable.Indicator_indicator_drawable_unselected, mIndicatorUnselectedResId);
        array.recycle();
    }


    /**
     * Init indicator views
     *
     * @param count indicator count
     */
    public void initIndicator(int count) {
        // The list stays null until the first call. Later calls clear both the list and the child
        // views, so a new count replaces the old row instead of adding to it: calling with 5 and
        // then 3 leaves 3 views.
        if (indicatorViews == null) {
            indicatorViews = new ArrayList<>();
        } else {
            indicatorViews.clear();
            this.removeAllViews();
        }

        LayoutParams layoutParams = new LayoutParams(mIndicatorWidth, mIndicatorHeight);
        // Margins go on the left and right only, so neighbouring views sit two margins apart. With
        // the 5 px default, that gap is 10 px.
        layoutParams.setMargins(mIndicatorMargin, 0, mIndicatorMargin, 0);

        for (int i = 0; i < count; i++) {
            View imageView = new View(mContext);
            imageView.setBackgroundResource(mIndicatorUnselectedResId);
            this.addView(imageView, layoutParams);

            // Save it in the list to update later
            indicatorViews.add(imageView);
        }

        // Select the first view
        if (indicatorViews.size() > 0) {
            indicatorViews.get(0).setBackgroundResource(mIndicatorSelectedResId);
        }

    }

    /**
     * A position outside 0 to size minus 1 leaves every view unselected instead of throwing.
     */
    public void setSelectedPage(int position) {
        // Update all indicators
        for (int i = 0; i < indicatorViews.size(); i++) {
            if (i == position) {
                indicatorViews.get(i).setBackgroundResource(mIndicatorSelectedResId);
            } else {
                indicatorViews.get(i).setBackgroundResource(mIndicatorUnselectedResId);
            }
        }
    }
}
