/* Stand-in for the syrirex AEye SDK (not served): copies a raw model resource to a file. */
package com.syrirex.android.config;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ConfigData {

    /** @return the copied file's path, or "" when the resource is missing */
    public static String copyRawFileToDest(Context context, String rawName, String ext) {
        int id = context.getResources().getIdentifier(rawName, "raw", context.getPackageName());
        if (id == 0) {
            return "";
        }
        File dest = new File(context.getFilesDir(), rawName + "." + ext);
        try (InputStream in = context.getResources().openRawResource(id); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return dest.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }
}
