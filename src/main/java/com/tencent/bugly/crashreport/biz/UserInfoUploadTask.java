/*
 * Fetches the beans with getBeans(false), flattens the whole list into one Parcel byte array and
 * hands it to the upload pool. The same list goes to UserInfoUploadCallback, so a successful
 * upload stamps and saves exactly the beans that were sent.
 */
package com.tencent.bugly.crashreport.biz;

import android.os.Parcel;

import com.tencent.bugly.proguard.CrashReportLog;
import com.tencent.bugly.proguard.UploadPool;

import java.util.List;

/**
 * Uploads the saved beans not yet uploaded, as one parcel, through the upload pool.
 */
final class UserInfoUploadTask implements Runnable {
    private UserInfoManager userInfoManager;

    UserInfoUploadTask(UserInfoManager userInfoManager) {
        this.userInfoManager = userInfoManager;
    }

    @Override
    public final void run() {
        List<UserInfoBean> beans = this.userInfoManager.getBeans(false);
        // An empty list logs nothing and uploads nothing.
        if (beans.isEmpty()) {
            return;
        }
        CrashReportLog.info("[UserInfo] Upload user info, count: %d", beans.size());
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(beans);
        // The bytes are taken before recycle(), because the parcel must not be read once it is
        // returned to the pool.
        byte[] body = parcel.marshall();
        parcel.recycle();
        UploadPool.getInstance().upload(body, new UserInfoUploadCallback(this.userInfoManager, beans));
    }
}
