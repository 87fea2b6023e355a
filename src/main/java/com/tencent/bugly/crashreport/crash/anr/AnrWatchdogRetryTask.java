/*
 * Runnable that calls check() on the AnrWatchdog it was built with, so a check can be posted for
 * later execution.
 */
package com.tencent.bugly.crashreport.crash.anr;

final class AnrWatchdogRetryTask implements Runnable {
    private AnrWatchdog anrHandler;

    AnrWatchdogRetryTask(AnrWatchdog anrHandler) {
        this.anrHandler = anrHandler;
    }

    @Override
    public final void run() {
        anrHandler.check();
    }
}
