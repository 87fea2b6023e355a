package com.tencent.tp;

public class StringHelper {

    /**
     * The code's strings are kept hidden: no decoder here, each is handed back as it is.
     */
    public static String decode(String text) {
        return text;
    }
}
