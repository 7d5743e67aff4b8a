/*
 * Stand-in for the Megvii licence manager SDK (not served). The network licence service cannot be
 * reached: takeLicenseFromNetwork always comes back without a licence, so the registered products
 * stay unlicensed.
 */
package com.megvii.licensemanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Manager {

    private final List<ILicenseManager> managers = new ArrayList<>();

    public Manager(Context context) {
    }

    public void registerLicenseManager(ILicenseManager manager) {
        managers.add(manager);
    }

    /** @return the licence text, or null when the service refused */
    public String takeLicenseFromNetwork(String uuid) {
        return null;
    }
}
