/*
 * App-wide helpers: one changes the VM's target heap utilization through reflection, and one
 * clears cached data on a worker thread and reports the outcome with a toast. clearAppCache posts
 * a message coded CLEAN_SUC or CLEAN_FAIL to the shared ClearHandler, which picks the toast text
 * from that code.
 */
package com.neusoft.ihrss.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.neusoft.ihrss.application.ThisApp;
import com.neusoft.si.lib.lvrip.base.cache.CacheManager;

/**
 * Description: APP级的Util方法
 */
public class AppUtil {

    private static final int CLEAN_FAIL = 0;
    private static final int CLEAN_SUC = 1;

    /**
     * Looks up VMRuntime by name at run time; any reflection failure, such as the class being
     * absent, reaches the caller as the declared Exception.
     */
    public static void setTargetHeapUtilization(float newTarget) throws Exception {
        Class<?> vmRuntimeClass = Class.forName("dalvik.system.VMRuntime");
        java.lang.reflect.Method getRt = vmRuntimeClass.getMethod("getRuntime");
        Object vmRt = getRt.invoke(null);
        if (vmRt != null) {
            System.out.println(vmRt.getClass().getName());
            java.lang.reflect.Method setTarget = vmRt.getClass().getMethod("setTargetHeapUtilization", Float.TYPE);
            setTarget.invoke(vmRt, newTarget);
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that first initializes AppUtil, and the toasts run on that thread.
     */
    private static Handler CLEAR_DEFAULT = new ClearHandler();

    public static void clearAppCache(final Context context) {
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    // Runs off the caller's thread; any exception from the cleanup becomes a
                    // CLEAN_FAIL message instead of ending the thread without a report.
                    CacheManager.cleanCacheData(context);
                    msg.what = CLEAN_SUC;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = CLEAN_FAIL;
                }
                CLEAR_DEFAULT.sendMessage(msg);
            }
        }.start();
    }

    private static class ClearHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLEAN_FAIL:
                    Toast.makeText(ThisApp.getInstance(), "清除失败", Toast.LENGTH_SHORT).show();
                    break;
                case CLEAN_SUC:
                    Toast.makeText(ThisApp.getInstance(), "清除成功", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }
}
