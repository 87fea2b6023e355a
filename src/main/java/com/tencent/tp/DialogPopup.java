/*
 * Shows an alert with a single confirm button and reports a confirm to the callback as result 1
 * for its target. dismiss closes the alert without reporting anything.
 */
package com.tencent.tp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogPopup implements PopupView {
    private Context context;
    private String target;
    private String title;
    private String confirm;
    private PopupCallback callback;
    private AlertDialog dialog = null;

    public DialogPopup(Context context, String target, String title, String confirm,
                       PopupCallback callback) {
        this.context = context;
        this.target = target;
        this.title = title;
        this.confirm = confirm;
        this.callback = callback;
    }

    @Override
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Back presses and outside taps cannot close it, so the only ways out are the button and
        // dismiss.
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Cleared before the callback runs, so a dismiss made during or after it finds no
                // dialog and does nothing; the button press itself already closes the alert.
                dialog = null;
                callback.onResult(target, 1);
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
