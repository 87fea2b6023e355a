package com.tencent.bugly.crashreport.common.info;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.tencent.bugly.proguard.CrashReportLog;

/**
 * The app's info for the crash reporter: its version name and version code.
 */
public final class AppInfo {
    private static AppInfo instance;
    public String versionName;
    public String versionCode;

    private AppInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            this.versionName = info.versionName;
            this.versionCode = String.valueOf(info.versionCode);
        } catch (Exception e) {
            CrashReportLog.logThrowable(e);
        }
    }

    /**
     * Makes the instance for the app of context.
     */
    public static synchronized AppInfo init(Context context) {
        instance = new AppInfo(context);
        return instance;
    }

    /**
     * The instance; null before it is made.
     */
    public static synchronized AppInfo getInstance() {
        return instance;
    }

    /**
     * The app version kept in user-info records.
     */
    public final String getVersionName() {
        return this.versionName;
    }
}
