/*
 * Carries one command so it can be posted and later handed to MainThreadDispatcher.doOnCmd.
 */
package com.tencent.tp;

public class CmdRunnable implements Runnable {
    private String cmd;

    public CmdRunnable(String cmd) {
        this.cmd = cmd;
    }

    @Override
    public void run() {
        MainThreadDispatcher.doOnCmd(cmd);
    }
}
