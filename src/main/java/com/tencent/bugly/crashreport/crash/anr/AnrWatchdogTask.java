/*
 * Holds an AnrWatchdog and calls its check() when run, letting the check be handed to any executor
 * as a Runnable.
 */
package com.tencent.bugly.crashreport.crash.anr;

final class AnrWatchdogTask implements Runnable {

    private AnrWatchdog anrHandler;

    AnrWatchdogTask(AnrWatchdog anrHandler) {
        this.anrHandler = anrHandler;
    }

    @Override
    public final void run() {
        anrHandler.check();
    }
}
