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
        if (Build.VERSION.SDK_INT < 23) {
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
            Reflection.invokeMethod(cls, methodName, activity,
                    new Class[]{}, new Object[]{});
        } catch (Throwable e) {
            Logs.log(StringHelper.decode(""));
        }
    }

    public static void sendCmd(String commit) {
        TssJavaMethod.sendCmdEx(commit);
    }

    public static int sendCmdEx(String commit) {
        if (commit == null) {
            return -1;
        }

        if (commit.compareTo(StringHelper.decode("")) == 0) {
            ActivityTracker.reset();
        } else if (commit.startsWith(StringHelper.decode(""))) {
            MainThreadDispatcher.sendCmd(commit.substring(3));
        } else if (commit.startsWith(StringHelper.decode(""))) {
            // check 3rd custom msg
            checkCustomMsg(commit.substring(7));
        } else if (
                commit.startsWith(StringHelper.decode(""))
                        || commit.startsWith(StringHelper.decode(""))

                ) {
            CmdHandler.getInstance().dispatch(commit);
        } else if (commit.startsWith(StringHelper.decode(""))) {
            invokeOnActivity(commit.substring(8));
        } else {
            Logs.log("" + commit);
        }

        return 0;
    }


}
