/* Stand-in for the Umeng common SDK (an analytics service, not served and not rebuilt): sends nothing. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
