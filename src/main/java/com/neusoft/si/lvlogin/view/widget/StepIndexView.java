/*
 * Horizontal row of equal-width step icons. init builds count icons, and setCurrent shows selected
 * icons up to the current index and background icons after it.
 */
package com.neusoft.si.lvlogin.view.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 步骤指示：每步一个图标，当前及之前的步骤用选中图标。
 */
public class StepIndexView extends LinearLayout {

    private final List<ImageView> icons = new ArrayList<>();
    private List<Integer> selIcons;
    private List<Integer> bgIcons;

    public StepIndexView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * Both icon lists need at least count entries, since setCurrent indexes them by step; calling
     * init again replaces all icons.
     */
    public void init(Context context, List<Integer> selIcons, List<Integer> bgIcons, int count) {
        this.selIcons = selIcons;
        this.bgIcons = bgIcons;
        removeAllViews();
        icons.clear();
        for (int i = 0; i < count; i++) {
            ImageView icon = new ImageView(context);
            addView(icon, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            icons.add(icon);
        }
        setCurrent(0);
    }

    public void setCurrent(int current) {
        for (int i = 0; i < icons.size(); i++) {
            // With three steps and current 1, icons 0 and 1 are selected and icon 2 shows its
            // background; a negative current selects none.
            icons.get(i).setImageResource(i <= current ? selIcons.get(i) : bgIcons.get(i));
        }
    }
}
