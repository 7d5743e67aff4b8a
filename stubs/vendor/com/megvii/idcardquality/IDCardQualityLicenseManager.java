/*
 * Stand-in for the Megvii ID-card quality SDK's licence (not served). It never holds a licence:
 * checkCachedLicense always answers 0 (unlicensed).
 */
package com.megvii.idcardquality;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class IDCardQualityLicenseManager implements ILicenseManager {

    public IDCardQualityLicenseManager(Context context) {
    }

    @Override
    public boolean setLicense(String license) {
        return false;
    }

    /** @return seconds of licence left; 0 when unlicensed */
    public long checkCachedLicense() {
        return 0;
    }
}
