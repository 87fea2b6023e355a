/*
 * The contract every popup shares: show opens it and dismiss closes it.
 */
package com.tencent.tp;

public interface PopupView {
    void show();

    void dismiss();
}
