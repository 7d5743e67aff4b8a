/*
 * Compresses images one at a time into the app cache. load queues sources, either content URIs or
 * file paths, as stream providers, and get reads each source fully into memory and writes one
 * output file per source, in queue order. Sources at or below the ignoreBy threshold are copied as
 * they are; larger ones are decoded at a power-of-two sample size and re-encoded. Each call to
 * with starts a new builder with an empty queue.
 */
package com.syrirex.jiuquan.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片压缩：长边缩到 1280 像素以内（按 2 的幂取样），以 JPEG 质量 60 写入缓存目录。
 * 不超过 ignoreBy（KB）的图片原样返回。
 */
public class Luban {

    /**
     * Limit for the longer side after sampling; sampling only halves, so a result can end up well
     * below this limit.
     */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context context;
    private final List<InputStreamProvider> providers = new ArrayList<>();
    /**
     * Threshold in KB, 100 by default, compared against the source's byte count divided into units
     * of 1024.
     */
    private int ignoreBy = 100;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(final Uri uri) {
        // The stream is opened only during get, so the URI must still be readable at that point.
        providers.add(new InputStreamProvider() {
            @Override
            public InputStream open() throws IOException {
                return context.getContentResolver().openInputStream(uri);
            }

            @Override
            public String getPath() {
                return uri.toString();
            }
        });
        return this;
    }

    public Luban load(final String path) {
        providers.add(new InputStreamProvider() {
            @Override
            public InputStream open() throws IOException {
                return new FileInputStream(path);
            }

            @Override
            public String getPath() {
                return path;
            }
        });
        return this;
    }

    public Luban ignoreBy(int sizeKb) {
        this.ignoreBy = sizeKb;
        return this;
    }

    /**
     * Processes sources in load order; the first source that fails throws, and outputs already
     * written stay in the cache directory without being returned.
     */
    public List<File> get() throws IOException {
        List<File> files = new ArrayList<>();
        for (InputStreamProvider provider : providers) {
            files.add(compress(provider));
        }
        return files;
    }

    private File compress(InputStreamProvider provider) throws IOException {
        // All outputs share one cache subdirectory, and mkdirs leaves an existing directory as it
        // is.
        File dir = new File(context.getCacheDir(), "luban");
        dir.mkdirs();
        // The name comes from nanoTime and always ends in .jpg, even when the source bytes are
        // copied unchanged.
        File out = new File(dir, System.nanoTime() + ".jpg");
        byte[] source = read(provider);
        // The multiplication uses long so a large ignoreBy cannot overflow int. With ignoreBy 100,
        // sources up to 102400 bytes are copied, and with a non-negative ignoreBy an empty source
        // becomes an empty file.
        if (source.length <= ignoreBy * 1024L) {
            write(out, source);
            return out;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(source, 0, source.length, options);
        // An undecodable source leaves both dimensions at -1, so the loop does not run and the
        // second decode returns null.
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // Doubles the sample size until the sampled longer side fits. For a longer side of 4000,
        // the loop sees 4000, then 2000, then stops at 1000 with inSampleSize 4.
        while (longer / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        // This must be switched off again, or the second decode would also return no bitmap.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(source, 0, source.length, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + provider.getPath());
        }
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } finally {
            // Recycling in finally frees the pixels even when writing the JPEG throws.
            bitmap.recycle();
        }
        return out;
    }

    private static byte[] read(InputStreamProvider provider) throws IOException {
        try (InputStream in = provider.open()) {
            // A content resolver can return null for a URI; that case becomes an IOException
            // naming the source.
            if (in == null) {
                throw new IOException("cannot open " + provider.getPath());
            }
            java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            // Stops at -1, the end of the stream; read does not return 0 here because the chunk is
            // never empty.
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toByteArray();
        }
    }

    private static void write(File file, byte[] data) throws IOException {
        try (OutputStream stream = new FileOutputStream(file)) {
            stream.write(data);
        }
    }
}
