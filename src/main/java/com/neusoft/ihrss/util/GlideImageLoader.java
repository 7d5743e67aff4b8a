package com.neusoft.ihrss.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Description: 轮播图片加载
 */
public class GlideImageLoader extends ImageLoader {

    private ImageView.ScaleType scaleType = null;
    private int placeholderResourceId = 0;

    public GlideImageLoader(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public GlideImageLoader(ImageView.ScaleType scaleType, int placeholderResourceId) {
        this.scaleType = scaleType;
        this.placeholderResourceId = placeholderResourceId;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (scaleType == null) {
            scaleType = ImageView.ScaleType.FIT_XY;
        }

        // Banner items must be String paths, because any other object type throws
        // ClassCastException here. A placeholder id of 0 shows none.
        imageView.setScaleType(scaleType);
        Glide.with(context).load((String) path).placeholder(placeholderResourceId).into(imageView);
    }
}
