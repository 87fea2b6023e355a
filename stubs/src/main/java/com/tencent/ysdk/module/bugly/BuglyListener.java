/* Stand-in for the store's SDK (sign-in and billing service), which cannot be had here. */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    byte[] OnCrashExtDataNotify();

    String OnCrashExtMessageNotify();
}
