package com.tencent.tp.ui;

import android.content.Context;

/**
 * A dialog with a title and confirm/cancel words.
 */
public class ActionPopup extends ConfirmPopup {

    public ActionPopup(Context context, String cmd, String target, String title, String confirm,
                       String cancel, String timeout) {
        super(context, cmd, target, title, null, confirm, cancel, timeout);
    }
}
