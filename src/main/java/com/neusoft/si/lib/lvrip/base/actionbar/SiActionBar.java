/*
 * Builds a custom title bar view from R.layout.actionbar and installs it on the given ActionBar.
 * All three public factories go through build and differ only in whether they pass a back listener
 * or a right-side text with its listener.
 */
package com.neusoft.si.lib.lvrip.base.actionbar;

import android.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ihrss.R;

/**
 * 框架 ActionBar 的标题栏：标题，可选返回键（左）或文字按钮（右）。
 */
public class SiActionBar {

    public static View getTitleActionBar(ActionBar actionBar, String title) {
        return build(actionBar, null, title, null, null);
    }

    public static View getTitleAndBackActionBar(ActionBar actionBar, View.OnClickListener listener, String title) {
        return build(actionBar, listener, title, null, null);
    }

    public static View getHomeAndTextActionBar(ActionBar actionBar, View.OnClickListener listener, String title, String rightText) {
        return build(actionBar, null, title, rightText, listener);
    }

    /**
     * Returns null without touching anything when actionBar is null. The left image gets its icon
     * and click listener only when back is non-null. The right text view is shown only when
     * rightText is non-null, so rightListener is ignored otherwise.
     */
    private static View build(ActionBar actionBar, View.OnClickListener back, String title,
                              String rightText, View.OnClickListener rightListener) {
        if (actionBar == null) {
            return null;
        }
        View view = LayoutInflater.from(actionBar.getThemedContext()).inflate(R.layout.actionbar, null);
        ((TextView) view.findViewById(R.id.textViewTitle)).setText(title);
        if (back != null) {
            ImageView left = (ImageView) view.findViewById(R.id.img_left);
            left.setImageResource(R.drawable.back);
            left.setOnClickListener(back);
        }
        TextView right = (TextView) view.findViewById(R.id.tv_right);
        if (rightText != null) {
            right.setText(rightText);
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(rightListener);
        }
        // The platform title is turned off so only the inflated title shows, and the custom view
        // is laid out to fill the bar in both directions.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
        return view;
    }
}
