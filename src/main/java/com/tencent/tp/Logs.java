package com.tencent.tp;

import android.util.Log;

public class Logs {
    private static final String TAG = "tp";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * @return the engine's value of that name
     */
    public static String read(String name) {
        return TssSdk.ioctl(name);
    }
}
