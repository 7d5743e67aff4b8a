/*
 * Stand-in for the UUPush library (a push service, not served and not rebuilt): init gives the
 * device a registration id, kept across restarts, as the push service would.
 */
package net.quarotra.fun.uupushlib.init;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UUPushManager {

    private static final String PREFS = "uupush";
    private static final String KEY_ID = "registration_id";

    public static void init(Context context, boolean debug) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString(KEY_ID, null) == null) {
            prefs.edit().putString(KEY_ID, UUID.randomUUID().toString().replace("-", "")).commit();
        }
    }

    /** @return the registration id, or "" before init */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ID, "");
    }
}
