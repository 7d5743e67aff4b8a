/*
 * Turns images into Base64 JPEG text and loads scaled-down bitmaps and drawables to limit memory
 * use. The public toBase64 methods pass through bitmapToString, which either decodes a Uri at a
 * reduced sample size or takes a ready Bitmap. It then compresses the image with compressImage,
 * encodes it and re-enables a caller-supplied view on the UI thread. Size reduction rests on
 * calculateInSampleSize, which the file, Uri and resource loaders call after a bounds-only decode
 * reads the image dimensions.
 */
package com.neusoft.si.lvrip.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;

import com.neusoft.si.base.core.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImgUtil {
    /**
     * Picks the smaller of the rounded height and width ratios, so one side of the decoded image
     * stays about as large as the box, then lowers odd values by one. Example with a 480x800 box:
     * a 1440x2400 image gives ratios 3 and 3, and 3 becomes 2. An image already inside the box
     * gives 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int sampleSize;
        if(height <= reqHeight && width <= reqWidth) {
            sampleSize = 1;
        } else {
            int heightRatio = Math.round((float)height / reqHeight);
            int widthRatio = Math.round((float)width / reqWidth);
            sampleSize = heightRatio < widthRatio?heightRatio:widthRatio;
        }

        // keep the sample size even
        if(sampleSize % 2 != 0) {
            sampleSize = sampleSize - 1;
        }

        // A result of 0 or 1 means no reduction, and inSampleSize must be at least 1.
        return sampleSize <= 1?1:sampleSize;
    }

    /**
     * The first decode only fills outWidth and outHeight, which lets the second decode use the
     * computed sample size.
     */
    private static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        boundsOptions.inDither = true;
        boundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(filePath, boundsOptions);
        int sampleSize = calculateInSampleSize(boundsOptions, 480, 800);
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inDither = true;
        decodeOptions.inSampleSize = sampleSize;
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(filePath, decodeOptions);
    }

    /**
     * Recycles source, so callers must use only the returned bitmap afterwards. Portrait input
     * (width <= height) puts shortSide on the width axis; landscape input swaps the two targets.
     */
    private static Bitmap getSmallBitmap(Bitmap source, int shortSide, int longSide) {
        int width = source.getWidth();
        int height = source.getHeight();
        Matrix matrix = new Matrix();
        float scaleX;
        float scaleY;
        if(width <= height) {
            scaleX = shortSide / width;
            scaleY = longSide / height;
        } else {
            scaleX = longSide / width;
            scaleY = shortSide / height;
        }

        matrix.postScale(scaleX, scaleY);
        Bitmap scaled = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
        source.recycle();
        return scaled;
    }

    private static Bitmap getSmallBitmap(Activity activity, Uri uri) throws IOException {
        InputStream boundsStream = activity.getContentResolver().openInputStream(uri);
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        boundsOptions.inDither = true;
        boundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(boundsStream, null, boundsOptions);
        if(boundsStream != null) {
            boundsStream.close();
        }

        int sampleSize = calculateInSampleSize(boundsOptions, 480, 800);
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inDither = true;
        decodeOptions.inSampleSize = sampleSize;
        decodeOptions.inJustDecodeBounds = false;
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // A fresh stream is needed because the bounds pass above consumed the first one.
        InputStream decodeStream = activity.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(decodeStream, null, decodeOptions);
        if(decodeStream != null) {
            decodeStream.close();
        }

        return bitmap;
    }

    /**
     * Requires context to be an Activity, since both the cast and runOnUiThread depend on it.
     */
    private static String bitmapToString(Context context, Uri uri, final View view) throws IOException {
        final Activity activity = (Activity)context;
        Bitmap bitmap = getSmallBitmap(activity, uri);
        // A null decode means the Uri held no decodable image; this is reported as an IOException
        // before the view is touched.
        if (bitmap == null) {
            throw new IOException("not an image: " + uri);
        }
        boolean limitSize = true;
        int minQuality = 80;
        int maxSizeKb = 100;
        // Aims for a JPEG of about 100 KB, lowering quality no further than the floor that
        // compressImage allows.
        byte[] bytes = compressImage(bitmap, minQuality, limitSize, maxSizeKb);
        // Base64.DEFAULT puts a line break every 76 characters.
        String encoded = Base64.encodeToString(bytes, Base64.DEFAULT);
        // The view is re-enabled only when encoding produced text; an empty result leaves it
        // untouched.
        if(!TextUtils.isEmpty(encoded)) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    view.setEnabled(true);
                }
            });
        }

        return encoded;
    }

    private static String bitmapToString(Context context, Bitmap bitmap, final View view) {
        // Uses quality 100 with no size limit, so the output size depends only on the bitmap, and
        // the view is re-enabled in every case.
        byte[] bytes = compressImage(bitmap, 100, false, 0);
        String encoded = Base64.encodeToString(bytes, Base64.DEFAULT);
        final Activity activity = (Activity)context;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                view.setEnabled(true);
            }
        });
        return encoded;
    }

    private static byte[] compressImage(Bitmap bitmap, int minQuality, boolean limitSize, int maxSizeKb) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        // Example with minQuality 80 and maxSizeKb 100: a 150 KB first pass is redone at 100 and
        // quality drops to 90. If it is still too large, it is redone at 90 and quality drops to
        // 80, which ends the loop. Size is compared in whole KB by integer division, so 100.9 KB
        // counts as 100 and passes.
        int quality = 100;
        bitmap.compress(format, 100, stream);
        if(limitSize) {
            // lower the JPEG quality in steps of 10 while the result is larger than maxSizeKb
            while(stream.toByteArray().length / 1024 > maxSizeKb && (quality > minQuality && quality >= 0)) {
                stream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                quality = quality - 10;
            }
        }

        return stream.toByteArray();
    }

    public static String toBase64(Context context, Uri uri, final View view) throws IOException {
        return bitmapToString(context, uri, view);
    }

    public static String toBase64(Context context, Bitmap bitmap, final View view) {
        return bitmapToString(context, bitmap, view);
    }

    /**
     * The drawable stays null only when the pre-Lollipop decode throws, including
     * OutOfMemoryError, which is logged.
     */
    public static Drawable getDrawableInit(Resources resources, int resId) {
        BitmapDrawable drawable = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        int widthPixels = resources.getDisplayMetrics().widthPixels;
        int heightPixels = resources.getDisplayMetrics().heightPixels;
        float density = resources.getDisplayMetrics().density;
        int densityDpi = resources.getDisplayMetrics().densityDpi;
        float scaledDensity;
        // On dense screens inDensity and inTargetDensity get the same value (360 for 480 dpi), so
        // the decoder applies no density scaling.
        if(densityDpi > 240 && density > 1.5F) {
            scaledDensity = 0.75F * densityDpi;
            options.inDensity = (int)scaledDensity;
            options.inTargetDensity = (int)scaledDensity;
        }

        Bitmap bitmap;
        // Older releases decode with purgeable, shareable options and catch OutOfMemoryError;
        // newer ones reduce the sample size instead.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                options.inPurgeable = true;
                options.inInputShareable = true;
                InputStream stream = resources.openRawResource(resId, new TypedValue());
                bitmap = BitmapFactory.decodeStream(stream, null, options);
                stream.close();
                drawable = new BitmapDrawable(resources, bitmap);
            } catch (OutOfMemoryError error) {
                LogUtil.e("getDrawableInit", error.getMessage());
            } catch (Exception e) {
                LogUtil.e("getDrawableInit", e.getMessage());
            }
        } else {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, resId, options);
            // The target box is 85% of the screen: on a 1080x1920 display that is 918x1632 before
            // the sample size is chosen.
            int reqWidth = (int)(widthPixels * 0.85D);
            int reqHeight = (int)(heightPixels * 0.85D);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeResource(resources, resId, options);
            drawable = new BitmapDrawable(resources, bitmap);
        }

        return drawable;
    }

    /**
     * Maps a bitmap config to its bytes per pixel, and any config not listed counts as 1.
     */
    private static int getBytesPerPixel(Bitmap.Config config) {
        int bytesPerPixel;
        switch(config) {
            case ARGB_4444:
                bytesPerPixel = 2;
                break;
            case ARGB_8888:
                bytesPerPixel = 4;
                break;
            case RGB_565:
                bytesPerPixel = 2;
                break;
            case ALPHA_8:
                bytesPerPixel = 1;
                break;
            default:
                bytesPerPixel = 1;
        }

        return bytesPerPixel;
    }
}
