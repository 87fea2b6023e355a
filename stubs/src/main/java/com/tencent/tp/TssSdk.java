/*
 * Stand-in for the native anti-cheat engine, which cannot be had here. It detects nothing: it keeps
 * the values the SDK hands it and answers from what it holds.
 */
package com.tencent.tp;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class TssSdk {
    static TssSdkInitInfo initInfo;
    static TssSdkGameStatusInfo gameStatus;
    static TssSdkUserInfoEx userInfo;
    /** Values by name, oldest first. */
    private static final Map<String, LinkedList<String>> values =
            new HashMap<String, LinkedList<String>>();

    public static void init(TssSdkInitInfo info) {
        initInfo = info;
    }

    public static void setgamestatus(TssSdkGameStatusInfo info) {
        gameStatus = info;
    }

    public static void setuserinfoex(TssSdkUserInfoEx info) {
        userInfo = info;
    }

    /**
     * "name:value" keeps the value under the name and answers "0"; "name" answers the oldest
     * value kept under it and drops it (null when none is left).
     */
    public static synchronized String ioctl(String cmd) {
        int colon = cmd.indexOf(':');
        String name = colon < 0 ? cmd : cmd.substring(0, colon);
        LinkedList<String> held = values.get(name);
        if (colon < 0) {
            return held == null ? null : held.poll();
        }
        if (held == null) {
            held = new LinkedList<String>();
            values.put(name, held);
        }
        held.add(cmd.substring(colon + 1));
        return "0";
    }

    /** The data held under result.cmd (empty when none). */
    public static int getsdkantidata(TssIOCtlResult result) {
        String data = ioctl(result.cmd);
        result.data = data == null ? new byte[0] : data.getBytes();
        return 0;
    }

    /** Nothing is enciphered here: the info comes back as it is. */
    public static String decTssInfo(String info) {
        return info;
    }

    public static void setAppObject(int type, Object appObject) {
        ActivityTracker.setAppObject(appObject);
    }

    public static void registTssInfoReceiver(TssInfoPublisher.TssInfoReceiver receiver) {
        TssInfoPublisher.getInstance().addReceiver(receiver);
    }
}
