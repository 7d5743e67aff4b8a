/*
 * Glide module that changes how GlideUrl models become input streams: each URL is passed through
 * ISRestAdapter.rewriteUrl and then fetched by Glide's HttpUrlFetcher. applyOptions leaves Glide's
 * builder defaults unchanged.
 */
package com.neusoft.ihrss.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;
import com.neusoft.si.lib.lvrip.base.netCtrl.adapter.ISRestAdapter;

import java.io.InputStream;

/**
 * 图片地址与接口遵循同一服务器设置（ISRestAdapter.rewriteUrl）。
 */
public class ServerGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Registering a loader for the GlideUrl to InputStream pair takes the place of Glide's
        // default HTTP loader for that pair.
        glide.register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
                        // Width and height are not used here; the whole image is fetched from the
                        // rewritten address, and Glide handles sizing afterwards.
                        return new HttpUrlFetcher(new GlideUrl(ISRestAdapter.rewriteUrl(model.toStringUrl())));
                    }
                };
            }

            // The factory holds nothing, so there is nothing to release.
            @Override
            public void teardown() {
            }
        });
    }
}
