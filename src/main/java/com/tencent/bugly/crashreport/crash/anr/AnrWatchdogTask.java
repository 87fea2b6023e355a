package com.tencent.bugly.crashreport.crash.anr;

final class AnrWatchdogTask implements Runnable {

    private b anrHandler;

    AnrWatchdogTask(b anrHandler) {
        this.anrHandler = anrHandler;
    }

    @Override
    public final void run() {
        anrHandler.b();
    }
}
