package com.tencent.bugly.crashreport.crash;

final class CrashDispatchTask implements Runnable {
    private d crashHandler;

    CrashDispatchTask(d crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    public final void run() {
        d.uploadStoredCrashes(crashHandler);
    }
}
