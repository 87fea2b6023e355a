package com.tencent.bugly;

/**
 * The crash reporter's settings for the user-info start.
 */
public class BuglyStrategy {
    private boolean a = true;

    /**
     * Whether each start of the app is recorded and uploaded as user info (on by default).
     */
    public synchronized boolean isRecordUserInfo() {
        return this.a;
    }
}
