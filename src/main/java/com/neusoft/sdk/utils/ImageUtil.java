package com.neusoft.sdk.utils;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base64 图片写成文件（缓存目录，名称为键名 + .jpg）
 */
public class ImageUtil {

    public static List<File> base64toFile(Context context, HashMap<String, String> base64ImageMap) {
        List<File> files = new ArrayList<>();
        File dir = new File(context.getCacheDir(), "face");
        dir.mkdirs();
        for (Map.Entry<String, String> entry : base64ImageMap.entrySet()) {
            File file = new File(dir, entry.getKey() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(Base64.decode(entry.getValue(), Base64.DEFAULT));
                files.add(file);
            } catch (IOException | IllegalArgumentException e) {
                // 写不出的图片不上传
            }
        }
        return files;
    }
}
