package com.tencent.bugly.crashreport.biz;

import android.content.Context;

import com.tencent.bugly.BuglyStrategy;

/**
 * Runnable that passes the stored context and strategy to b.c when run.
 */
final class Iu4e28iL implements Runnable {
    private Context IL1Iii;
    private BuglyStrategy ILil;

    Iu4e28iL(Context context, BuglyStrategy buglyStrategy) {
        this.IL1Iii = context;
        this.ILil = buglyStrategy;
    }

    @Override
    public final void run() {
        b.c(this.IL1Iii, this.ILil);
    }
}
