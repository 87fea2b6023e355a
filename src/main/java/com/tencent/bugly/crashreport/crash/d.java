package com.tencent.bugly.crashreport.crash;

import android.util.Log;

import com.tencent.bugly.proguard.w;

/**
 * The crash handler: stores each uncaught crash, then hands it to the handler it replaced.
 */
public final class d implements Thread.UncaughtExceptionHandler {
    private final c a;
    private Thread.UncaughtExceptionHandler b;

    public d(c crashManager) {
        this.a = crashManager;
    }

    /**
     * Becomes the default handler of uncaught crashes.
     */
    public final void a() {
        this.b = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Posts the dispatch of the crashes stored on the device.
     */
    public final void b() {
        w runner = w.a();
        if (runner != null) {
            runner.a(new CrashDispatchTask(this));
        }
    }

    /**
     * The dispatch: starts the upload of the stored crashes.
     */
    static void uploadStoredCrashes(d crashHandler) {
        crashHandler.a.b();
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        this.a.storedCrashes.a(thread.getName() + "\n" + Log.getStackTraceString(throwable));
        if (this.b != null) {
            this.b.uncaughtException(thread, throwable);
        }
    }
}
