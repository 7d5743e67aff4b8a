/*
 * Replaces the standard ActionBar content with a custom layout holding a back image and a title
 * text, and wires the caller's click listener to the back image.
 */
package com.neusoft.ihrss.widget;

import android.app.ActionBar;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * <自定义ActionBar>
 *
 */
public class CustomActionBar {

    public static ActionBar getTitleAndBackActionBar(ActionBar actionBar, View.OnClickListener clickListener, String title) {

        // Custom display must be enabled, or the view set below is not drawn.
        actionBar.setDisplayShowCustomEnabled(true);

        actionBar.setDisplayShowHomeEnabled(false);//去掉左侧App图标
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);

        // ActionBar.setElevation exists only from API 21, so older devices skip this and keep
        // their default shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(0);
        }

        actionBar.setCustomView(com.neusoft.ihrss.R.layout.custom_actionbar_title_and_back);
        // Both lookups search the custom view that was just inflated, so they depend on this
        // layout containing these ids.
        ImageView left = (ImageView) actionBar.getCustomView().findViewById(com.neusoft.ihrss.R.id.imageViewBack);
        left.setOnClickListener(clickListener);
        ((TextView) actionBar.getCustomView().findViewById(com.neusoft.ihrss.R.id.textViewTitle)).setText(title);

        // The same ActionBar passed in is returned, now configured.
        return actionBar;
    }
}
