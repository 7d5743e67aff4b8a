/*
 * Returns a device identifier that stays the same across calls. The first call generates a random
 * UUID and stores it in private preferences, and later calls read it back.
 */
package com.neusoft.si.lvlogin.util.megvii;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 证件识别授权用的设备标识：首次生成后保存。
 */
public class IdcardUtil {

    public static String getUUIDString(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("megvii_uuid", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
