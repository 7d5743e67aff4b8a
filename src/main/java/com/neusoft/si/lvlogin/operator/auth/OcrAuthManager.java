/*
 * Fetches the ID-card quality license over the network for this device's UUID and reports whether
 * a cached license is valid afterwards. init stores the listener and clears hasAuth before
 * starting a worker thread. The worker posts 1 or 2 to the main-looper handler, which records the
 * result and calls the listener. All state is static, so the last init call owns the listener that
 * gets the next result.
 */
package com.neusoft.si.lvlogin.operator.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.neusoft.si.lvlogin.util.megvii.IdcardUtil;

public class OcrAuthManager {

    /**
     * Created when the class loads, on the main looper whatever thread that is. It sets hasAuth before notifying the listener, so hasAuth()
     * already reflects the result inside the callback.
     */
    static Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    hasAuth = true;
                    authListener.onAuthSuccess();
                    break;
                case 2:
                    hasAuth = false;
                    authListener.onAuthFailed();
                    break;
            }
            super.handleMessage(msg);
        }

    };
    /**
     * Only one listener is held, so a second init before the first result arrives redirects that
     * first result to the newer listener.
     */
    private static IAuthListener authListener;
    private static boolean hasAuth = false;
    private static String uuid;

    public static void init(final Context context, IAuthListener authListener) {
        OcrAuthManager.authListener = authListener;
        hasAuth = false;
        // The UUID is read on the caller's thread before the worker starts, and the worker uses
        // the stored value.
        uuid = IdcardUtil.getUUIDString(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Manager manager = new Manager(context);
                IDCardQualityLicenseManager idLicenseManager = new IDCardQualityLicenseManager(context);
                // The quality license manager is registered before the network fetch, and
                // afterwards its cached-license check decides the result. A value above zero
                // counts as success, and zero or below counts as failure.
                manager.registerLicenseManager(idLicenseManager);
                manager.takeLicenseFromNetwork(uuid);
                if (idLicenseManager.checkCachedLicense() > 0) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    public static boolean hasAuth() {
        return hasAuth;
    }

    public interface IAuthListener {

        void onAuthSuccess();

        void onAuthFailed();
    }

}
