/* Stand-in for the Megvii licence manager SDK (not served): a product whose licence it fetches. */
package com.megvii.licensemanager;

public interface ILicenseManager {

    /** Stores a licence fetched for this product; returns whether it was accepted. */
    boolean setLicense(String license);
}
