package com.tencent.tp;

public interface PopupCallback {
    /**
     * The player's answer to a popup.
     *
     * @param target what the popup asked about
     * @param result 1 confirmed, 0 closed
     */
    void onResult(String target, int result);
}
