package com.tencent.bugly.crashreport.crash.anr;

import android.content.Context;

import com.tencent.bugly.crashreport.crash.CrashManager;
import com.tencent.bugly.proguard.BackgroundRunner;

import java.io.File;

/**
 * The ANR watchdog: every 5 s it looks whether the system's trace file changed, and stores a dump
 * of this app's process found in it as a crash.
 */
public final class AnrWatchdog {
    /** The trace file the system writes on an ANR (a setting). */
    public static String traceFile = "/data/anr/traces.txt";
    private final Context context;
    private final CrashManager crashManager;
    private long lastModified;

    public AnrWatchdog(Context context, CrashManager crashManager) {
        this.context = context;
        this.crashManager = crashManager;
        this.lastModified = new File(traceFile).lastModified();
    }

    /**
     * Starts the watchdog.
     */
    public final void start() {
        BackgroundRunner runner = BackgroundRunner.getInstance();
        if (runner != null) {
            runner.post(new AnrWatchdogTask(this));
        }
    }

    /**
     * One check, repeated 5 s later.
     */
    final void check() {
        long modified = new File(traceFile).lastModified();
        if (modified > this.lastModified) {
            this.lastModified = modified;
            TraceFileHelper.ProcessDump info = TraceFileHelper.readProcessDump(this.context.getPackageName(), traceFile, true);
            if (info != null) {
                String[] main = info.threads == null ? null : info.threads.get("main");
                this.crashManager.storedCrashes.add("ANR in " + info.processName + (main == null ? "" : "\n" + main[0] + "\n" + main[1]));
            }
        }
        BackgroundRunner runner = BackgroundRunner.getInstance();
        if (runner != null) {
            runner.post(new AnrWatchdogRetryTask(this), 5000L);
        }
    }
}
