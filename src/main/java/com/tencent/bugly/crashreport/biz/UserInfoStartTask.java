package com.tencent.bugly.crashreport.biz;

import android.content.Context;

import com.tencent.bugly.BuglyStrategy;

/**
 * Runnable that passes the stored context and strategy to UserInfoStart.recordStart when run.
 */
final class UserInfoStartTask implements Runnable {
    private Context context;
    private BuglyStrategy strategy;

    UserInfoStartTask(Context context, BuglyStrategy buglyStrategy) {
        this.context = context;
        this.strategy = buglyStrategy;
    }

    @Override
    public final void run() {
        UserInfoStart.recordStart(this.context, this.strategy);
    }
}
