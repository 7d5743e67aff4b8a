/*
 * Empties the app's internal and external cache directories by deleting their contents
 * recursively, while leaving the two directories themselves in place.
 */
package com.neusoft.si.lib.lvrip.base.cache;

import android.content.Context;

import java.io.File;

/**
 * 应用缓存
 */
public class CacheManager {

    public static void cleanCacheData(Context context) throws Exception {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        // Each child is emptied first because File.delete fails on a non-empty directory.
        for (File child : children) {
            deleteChildren(child);
            child.delete();
        }
    }
}
