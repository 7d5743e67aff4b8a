/*
 * Called by UpdateActivity with the downloaded package file when running on API 24 or higher.
 */
package com.neusoft.si.function.updateUnit.callback;

import android.content.Context;

import java.io.File;

/**
 * Android 7.0 及以上由应用（通过自己的 FileProvider）唤起安装
 */
public interface WakeUpInstall24Callback {

    void onWakeUpInstall24(Context context, File file);
}
