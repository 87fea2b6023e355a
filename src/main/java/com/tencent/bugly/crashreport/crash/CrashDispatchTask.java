/*
 * Wraps a CrashHandler as a Runnable so it can be queued; running it passes that handler to the
 * static CrashHandler.uploadStoredCrashes.
 */
package com.tencent.bugly.crashreport.crash;

final class CrashDispatchTask implements Runnable {
    private CrashHandler crashHandler;

    CrashDispatchTask(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    public final void run() {
        CrashHandler.uploadStoredCrashes(crashHandler);
    }
}
