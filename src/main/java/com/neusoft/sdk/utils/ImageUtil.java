/*
 * Turns captured Base64 images into JPEG files, and those files into an upload form.
 */
package com.neusoft.sdk.utils;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Base64 图片写成文件（缓存目录，名称为键名 + .jpg），或作为上传的表单。
 */
public class ImageUtil {

    /** 图片作为表单的 image 部分，bestImage 在前；没有图片时为 null */
    public static MultipartBody imageBody(Context context, HashMap<String, String> base64ImageMap) {
        List<File> files = base64toFile(context, base64ImageMap);
        if (files.isEmpty()) {
            return null;
        }
        // Booleans sort false first, so names starting with bestImage, whose negated value is
        // false, come first; the sort is stable, so the rest keep their iteration order. For
        // example, keys a, bestImage, b give bestImage.jpg, a.jpg, b.jpg.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Boolean.compare(!a.getName().startsWith("bestImage"), !b.getName().startsWith("bestImage"));
            }
        });
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File file : files) {
            // Every file goes in a part named image, so the server receives them as one repeated
            // field.
            body.addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }
        return body.build();
    }

    public static List<File> base64toFile(Context context, HashMap<String, String> base64ImageMap) {
        List<File> files = new ArrayList<>();
        // Files go to the cache's face folder, and a key that repeats across captures overwrites
        // its earlier file.
        File dir = new File(context.getCacheDir(), "face");
        dir.mkdirs();
        for (Map.Entry<String, String> entry : base64ImageMap.entrySet()) {
            File file = new File(dir, entry.getKey() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Bad Base64 throws IllegalArgumentException and an unwritable file throws
                // IOException; either way that image is left out of the returned list.
                out.write(Base64.decode(entry.getValue(), Base64.DEFAULT));
                files.add(file);
            } catch (IOException | IllegalArgumentException e) {
                // 写不出的图片不上传
            }
        }
        return files;
    }
}
