/*
 * Serves a fixed list of prebuilt ImageViews as ViewPager pages. instantiateItem attaches the view
 * at a position to the container and returns that same view as the page key. isViewFromObject
 * therefore matches by identity, and destroyItem detaches the view again. The list is read on
 * every call, so it must keep the same size and order while the pager uses it.
 */
package com.neusoft.ihrss.activity.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class WelcomeViewPagerAdapter extends PagerAdapter {
    private final List<ImageView> imageViews;
    private Context context;
    public WelcomeViewPagerAdapter(Context context, List<ImageView> imageViews) {
        this.context = context;
        this.imageViews = imageViews;
    }
    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // A View can have only one parent, so removing it here is what lets the same position be
        // instantiated again later.
        ImageView imageView = imageViews.get(position);
        if (imageView == null) {
            return;
        }
        container.removeView(imageView);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView= imageViews.get(position);
        if (imageView != null) {
            container.addView(imageView);
        }

        return imageView;
    }
}
