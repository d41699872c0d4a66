/*
 * Compares the package that installed this app with the Play Store's package name; any other
 * installer, or none recorded, counts as unlicensed.
 */
package com.misavio.money.photoframes.license;

import android.content.Context;

/**
 * The app counts as licensed only when Google Play installed it.
 */
public class LicenseChecker {

    private static final String PLAY_STORE = "com.android.vending";

    public static boolean isLicensed(Context context) {
        try {
            return PLAY_STORE.equals(context.getPackageManager()
                    .getInstallerPackageName(context.getPackageName()));
        } catch (IllegalArgumentException e) {
            // Thrown when the package name is not installed; treated as unlicensed.
            return false;
        }
    }
}
