/*
 * Routes command strings by prefix. A reset command clears the activity tracker. Some prefixes
 * pass a trimmed string to MainThreadDispatcher or invokeOnActivity, popup and close commands go
 * to CmdHandler, and unmatched strings are logged. sendCmdEx returns -1 only for null and 0
 * otherwise.
 */
package com.tencent.tp;

import android.app.Activity;
import android.os.Build;

public class TssJavaMethod

{
    private static void checkCustomMsg(String msg) {
        if (msg.split("").length < 3) {
        }
    }


    private static void invokeOnActivity(String command) {
        // Does nothing below Android 6.0, API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        if (command == null) {
            Logs.log(StringHelper.decode(""));
            return;

        }

        Activity activity = ActivityTracker.getCurrentActivity();
        if (activity == null) {
            Logs.log(StringHelper.decode(""));
            return;
        }

        String methodName = StringHelper.decode("");
        Class cls = activity.getClass();
        try {
            // Calls a no-argument method by name on the current activity; any failure, including a
            // missing method, is logged rather than thrown.
            Reflection.invokeMethod(cls, methodName, activity,
                    new Class[]{}, new Object[]{});
        } catch (Throwable e) {
            Logs.log(StringHelper.decode(""));
        }
    }

    public static void sendCmd(String cmd) {
        TssJavaMethod.sendCmdEx(cmd);
    }

    public static int sendCmdEx(String cmd) {
        if (cmd == null) {
            return -1;
        }

        // compareTo == 0 needs an exact match while the later branches match prefixes; the first
        // branch that matches wins, so their order matters.
        if (cmd.compareTo(StringHelper.decode("")) == 0) {
            ActivityTracker.reset();
        } else if (cmd.startsWith(StringHelper.decode(""))) {
            MainThreadDispatcher.sendCmd(cmd.substring(3));
        } else if (cmd.startsWith(StringHelper.decode(""))) {
            // check 3rd custom msg
            checkCustomMsg(cmd.substring(7));
        } else if (
                cmd.startsWith(StringHelper.decode(""))
                        || cmd.startsWith(StringHelper.decode(""))

                ) {
            CmdHandler.getInstance().dispatch(cmd);
        } else if (cmd.startsWith(StringHelper.decode(""))) {
            invokeOnActivity(cmd.substring(8));
        } else {
            Logs.log("" + cmd);
        }

        return 0;
    }


}
