package com.syrirex.jiuquan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.syrirex.jiuquan.luban.Luban;

import java.io.File;
import java.util.List;

/**
 * The type Luban utils.
 */
public class LubanUtils {
    /**
     * Gets builder.
     *
     * @return the builder
     */
    public static Builder build() {
        // Each call gives a fresh builder with count at zero and no cached path. Use one builder
        // per image.
        return new Builder();
    }

    /**
     * The type Builder.
     */
    public static class Builder {
        /**
         * The Count.
         */
        private int count;
        /**
         * The Count max.
         */
        private int maxCompressNum = 3;
        /**
         * The Kb.
         */
        private int targetKb = 100;
        /**
         * The Is go.
         */
        private boolean isGo = true;
        /**
         * The Image path.
         */
        private String imagePath = null;

        /**
         * Instantiates a new Builder.
         */
        private Builder() {
            // count holds the compression passes made by this builder. It is never reset, so a
            // reused builder carries over its earlier pass count.
            count = 0;
        }

        /**
         * Sets count max.
         *
         * @param max the max
         * @return the count max
         */
        public Builder setMaxCompressNum(int max) {
            maxCompressNum = max;
            return this;
        }

        /**
         * Sets kb.
         *
         * @param kb the kb
         * @return the kb
         */
        public Builder setTargetKb(int kb) {
            targetKb = kb;
            return this;
        }

        /**
         * Compress path string.
         *
         * @param context the context
         * @param uri     the uri
         * @return the string
         */
        public String compressImageForPath(Context context, Uri uri) {
            // Once a result is settled, isGo stays false. Every later call returns the cached path
            // and ignores the new uri.
            if (!isGo) {
                return imagePath;
            }

            try {
                List<File> list = Luban.with(context).load(uri).ignoreBy(0).get();
                File file = list.get(0);
                count++;
                // Example with the defaults 3 and 100: pass one gives 250 KB and recurses, pass
                // two gives 140 KB and recurses, and pass three reaches count 3 and takes the file
                // whatever its size.
                if (count < maxCompressNum) {
                    // The size is truncated to whole KB, so 100.9 KB counts as 100 and meets a
                    // target of 100.
                    if (file != null && file.length() / 1024 > targetKb) {//still above the target size
                        // Kept in case the next pass fails.
                        imagePath = file.getAbsolutePath();
                        compressImageForPath(context, fileToUri(context, file));
                    } else {
                        imagePath = list.get(0).getAbsolutePath();
                        isGo = false;
                    }
                } else {
                    imagePath = list.get(0).getAbsolutePath();
                    isGo = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The nested call's return value is unused. The result comes from imagePath, which the
            // deepest pass that succeeds sets.
            return imagePath;
        }

        /**
         * Compress path string.
         *
         * @param context   the context
         * @param localPath the local path
         * @return the string
         */
        public String compressImageForPath(Context context, String localPath) {
            if (!isGo) {
                return imagePath;
            }

            try {
                // Only the first pass reads the local path. Later passes recurse through the Uri
                // overload, sharing count and imagePath.
                List<File> list = Luban.with(context).load(localPath).ignoreBy(0).get();
                File file = list.get(0);
                count++;
                if (count < maxCompressNum) {
                    if (file != null && file.length() / 1024 > targetKb) {//still above the target size
                        // Kept in case the next pass fails.
                        imagePath = file.getAbsolutePath();
                        compressImageForPath(context, fileToUri(context, file));
                    } else {
                        imagePath = list.get(0).getAbsolutePath();
                        isGo = false;
                    }
                } else {
                    imagePath = list.get(0).getAbsolutePath();
                    isGo = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return imagePath;
        }

        /**
         * File to uri uri.
         *
         * @param context the context
         * @param file    the file
         * @return the uri
         */
        public Uri fileToUri(Context context, File file) {
            Uri uri = null;
            try {
                // From API 24 a FileProvider content uri is used, since file uris passed outside
                // the app are rejected there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The authority must match a provider declared as "<package>.fileProvider".
                    // Otherwise getUriForFile throws, and null is returned.
                    uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return uri;
        }

        /**
         * Compress bitmap bitmap.
         *
         * @param context  the context
         * @param stringMp the string mp
         * @return the bitmap
         */
        public Bitmap compressImageForBitmap(Context context, Uri stringMp) {
            // This shares the builder's state, so after an earlier compression it decodes the
            // cached path again.
            String imagePath = compressImageForPath(context, stringMp);
            return stringPathToBitmap(imagePath);
        }

        /**
         * Compress bitmap bitmap.
         *
         * @param context  the context
         * @param stringMp the string mp
         * @return the bitmap
         */
        public Bitmap compressImageForBitmap(Context context, String stringMp) {
            String imagePath = compressImageForPath(context, stringMp);
            return stringPathToBitmap(imagePath);
        }

        /**
         * String path to bitmap bitmap.
         *
         * @param stringPath the string path
         * @return the bitmap
         */
        public Bitmap stringPathToBitmap(String stringPath) {
            // A null or empty path, as from a failed compression, gives null without decoding.
            if (TextUtils.isEmpty(stringPath)) {
                return null;
            }
            return BitmapFactory.decodeFile(stringPath);
        }
    }
}
