package com.neusoft.ihrss.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.neusoft.si.lib.lvrip.base.netCtrl.adapter.ISRestAdapter;

/**
 * 图片加载
 */
public class GlideUtils {

    private static final GlideUtils INSTANCE = new GlideUtils();

    public static GlideUtils getInstance() {
        return INSTANCE;
    }

    public void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(ISRestAdapter.rewriteUrl(url)).into(imageView);
    }
}
