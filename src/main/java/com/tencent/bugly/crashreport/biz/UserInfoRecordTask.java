package com.tencent.bugly.crashreport.biz;

import com.tencent.bugly.crashreport.common.info.AppInfo;
import com.tencent.bugly.proguard.BackgroundRunner;
import com.tencent.bugly.proguard.CrashReportLog;

final class UserInfoRecordTask implements Runnable {
    private UserInfoBean bean;
    private boolean needUpload;
    private UserInfoManager userInfoManager;

    public UserInfoRecordTask(UserInfoManager userInfoManager, UserInfoBean bean, boolean needUpload) {
        this.userInfoManager = userInfoManager;
        this.bean = bean;
        this.needUpload = needUpload;
    }

    @Override
    public final void run() {
        // Throwables are caught so none escape run(). They are printed only when
        // CrashReportLog.logThrowable returns false.
        try {
            // A null bean skips the record step, but the upload below still runs when needUpload
            // is set.
            if (this.bean != null) {
                AppInfo info = AppInfo.getInstance();
                if (info != null) {
                    // versionName is refreshed before recording. If getInstance() returns null, the
                    // old value stays.
                    this.bean.versionName = info.getVersionName();
                }
                CrashReportLog.info("[UserInfo] Record user info.");
                UserInfoManager.save(this.userInfoManager, this.bean, false);
            }
            if (this.needUpload) {
                BackgroundRunner taskRunner = BackgroundRunner.getInstance();
                // No task is scheduled when getInstance() returns null.
                if (taskRunner != null) {
                    taskRunner.post(new UserInfoUploadTask(this.userInfoManager));
                }
            }
        } catch (Throwable th) {
            if (!CrashReportLog.logThrowable(th)) {
                th.printStackTrace();
            }
        }
    }
}
