/*
 * Stores one Java-serializable object per named file in the app's private storage, reads it back
 * and deletes it. unSerializable reads what serializable wrote under the same name, and clear
 * removes that file. Failures are logged or ignored rather than thrown, so callers see only a
 * boolean or a null.
 */
package com.neusoft.ihrss.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Description: 序列化
 */
public class SerializeUtil {
    public static boolean serializable(Context c, String fileName, Object obj) {
        boolean result = false;
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE replaces any existing file of that name; the result becomes true only
            // after writeObject and flush both complete.
            fos = c.openFileOutput(fileName, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
            oos.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            // Each close has its own try, so a close that fails, or a stream that was never
            // opened, neither skips the other close nor changes the result.
            try {
                oos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static Object unSerializable(Context c, String fileName) {
        Object newObject = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = c.openFileInput(fileName);
            ois = new ObjectInputStream(fis);
            // Returns null for a missing file, with nothing logged, and for any other read
            // failure.
            newObject = ois.readObject();
        } catch (FileNotFoundException fne) {
        } catch (Exception e) {
            e.printStackTrace();
            // 类版本不兼容时删除旧的序列化文件
            if (e instanceof InvalidClassException) {
                File data = c.getFileStreamPath(fileName);
                data.delete();
            }
        } finally {
            try {
                ois.close();
            } catch (Exception e) {
            }
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return newObject;
    }

    public static void clear(Context c, String fileName) {
        try {
            File data = c.getFileStreamPath(fileName);
            // The boolean from delete is ignored and any throwable is swallowed, so the caller
            // cannot tell whether a file existed.
            data.delete();
        } catch (Throwable e) {
        }
    }
}
