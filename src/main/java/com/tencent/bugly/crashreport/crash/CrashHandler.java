package com.tencent.bugly.crashreport.crash;

import android.util.Log;

import com.tencent.bugly.proguard.BackgroundRunner;

/**
 * The crash handler: stores each uncaught crash, then hands it to the handler it replaced.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final CrashManager crashManager;
    private Thread.UncaughtExceptionHandler previousHandler;

    public CrashHandler(CrashManager crashManager) {
        this.crashManager = crashManager;
    }

    /**
     * Becomes the default handler of uncaught crashes.
     */
    public final void install() {
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Posts the dispatch of the crashes stored on the device.
     */
    public final void dispatchStoredCrashes() {
        BackgroundRunner runner = BackgroundRunner.getInstance();
        if (runner != null) {
            runner.post(new CrashDispatchTask(this));
        }
    }

    /**
     * The dispatch: starts the upload of the stored crashes.
     */
    static void uploadStoredCrashes(CrashHandler crashHandler) {
        crashHandler.crashManager.uploadStoredCrashes();
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        this.crashManager.storedCrashes.add(thread.getName() + "\n" + Log.getStackTraceString(throwable));
        if (this.previousHandler != null) {
            this.previousHandler.uncaughtException(thread, throwable);
        }
    }
}
