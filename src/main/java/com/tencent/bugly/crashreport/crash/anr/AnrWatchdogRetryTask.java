package com.tencent.bugly.crashreport.crash.anr;

final class AnrWatchdogRetryTask implements Runnable {
    private b anrHandler;

    AnrWatchdogRetryTask(b anrHandler) {
        this.anrHandler = anrHandler;
    }

    @Override
    public final void run() {
        anrHandler.b();
    }
}
