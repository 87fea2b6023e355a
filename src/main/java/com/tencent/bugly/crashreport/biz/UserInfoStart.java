package com.tencent.bugly.crashreport.biz;

import android.content.Context;

import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.proguard.BackgroundRunner;

/**
 * The user-info start.
 */
public final class UserInfoStart {

    /**
     * Posts the user-info start.
     */
    public static void post(Context context, BuglyStrategy strategy) {
        BackgroundRunner runner = BackgroundRunner.getInstance();
        if (runner != null) {
            runner.post(new UserInfoStartTask(context, strategy));
        }
    }

    /**
     * Records this start of the app (type 1, at its start time) and uploads it, unless the
     * strategy turns user info off.
     */
    static void recordStart(Context context, BuglyStrategy strategy) {
        if (!strategy.isRecordUserInfo()) {
            return;
        }
        UserInfoBean bean = new UserInfoBean();
        bean.type = 1;
        bean.startTime = System.currentTimeMillis();
        new UserInfoManager(context).record(bean, true);
    }
}
