/*
 * Handles the result of uploading a batch of user-info beans. On success it logs, gives every bean
 * one shared upload time and passes each to UserInfoManager.save with true. On failure it does
 * nothing.
 */
package com.tencent.bugly.crashreport.biz;

import com.tencent.bugly.proguard.CrashReportLog;
import com.tencent.bugly.proguard.UploadCallback;

import java.util.List;

final class UserInfoUploadCallback implements UploadCallback {
    private UserInfoManager userInfoManager;
    /**
     * The same list object passed to the constructor, so onUploaded changes the beans that the
     * caller's list holds.
     */
    private List<UserInfoBean> beans;

    UserInfoUploadCallback(UserInfoManager userInfoManager, List<UserInfoBean> beans) {
        this.userInfoManager = userInfoManager;
        this.beans = beans;
    }

    @Override
    public final void onUploaded(boolean success) {
        if (success) {
            CrashReportLog.info("[UserInfo] Successfully uploaded user info.");
            // Every bean in the batch gets the same upload time before being passed on with
            // true.
            long currentTimeMillis = System.currentTimeMillis();
            for (UserInfoBean userInfoBean : this.beans) {
                userInfoBean.uploadTime = currentTimeMillis;
                UserInfoManager.save(this.userInfoManager, userInfoBean, true);
            }
        }
    }
}
