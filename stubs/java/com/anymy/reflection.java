// Stand-in for com.anymy.reflection (unserved): package lookups through the PackageManager.
package com.anymy;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class reflection {
    public static PackageInfo getPackageInfo(PackageManager packageManager, String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, flags);
    }

    private reflection() {
    }
}
