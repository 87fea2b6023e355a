package com.tencent.bugly.crashreport.common.info;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The app's info for the crash reporter: its version name f and version code k.
 */
public final class a {
    private static a l;
    public String f;
    public String k;

    private a(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            this.f = info.versionName;
            this.k = String.valueOf(info.versionCode);
        } catch (Exception e) {
            com.tencent.bugly.proguard.x.a(e);
        }
    }

    /**
     * Makes the instance for the app of context.
     */
    public static synchronized a a(Context context) {
        l = new a(context);
        return l;
    }

    /**
     * The instance; null before it is made.
     */
    public static synchronized a b() {
        return l;
    }

    /**
     * The app version kept in user-info records.
     */
    public final String e() {
        return this.f;
    }
}
