package com.tencent.tp;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnDismissListener {
    private AlertPopup popup;

    public DismissListener(AlertPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // the popup forgets its dialog itself before it dismisses it: nothing to report then
        if (popup.dialog == null) {
            return;
        }
        popup.dialog = null;
        popup.callback.onResult(popup.detail, 0);
    }
}
