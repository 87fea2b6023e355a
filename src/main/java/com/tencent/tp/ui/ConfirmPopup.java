/*
 * Builds an alert that cannot be cancelled, from its texts plus an optional extra view supplied by
 * createContent. It sends the player's answer to the engine as cmd:target:result through
 * TssSdk.ioctl. Subclasses change only createContent and confirmResult, and cancel always answers
 * 0. When timeout parses as an integer, the dialog is dismissed that many seconds later on the
 * main thread, and no answer is sent.
 */
package com.tencent.tp.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tencent.tp.PopupView;
import com.tencent.tp.TssSdk;

/**
 * A dialog with a title, a detail and confirm/cancel words; the player's answer goes back to the
 * engine under its command. It closes itself after timeout seconds when a number is given.
 */
public class ConfirmPopup implements PopupView {
    protected Context context;
    private String cmd;
    private String target;
    private String title;
    private String detail;
    private String confirm;
    private String cancel;
    private String timeout;
    private AlertDialog dialog = null;

    public ConfirmPopup(Context context, String cmd, String target, String title, String detail,
                        String confirm, String cancel, String timeout) {
        this.context = context;
        this.cmd = cmd;
        this.target = target;
        this.title = title;
        this.detail = detail;
        this.confirm = confirm;
        this.cancel = cancel;
        this.timeout = timeout;
    }

    /** @return a view shown under the detail, or null */
    protected View createContent() {
        return null;
    }

    /** @return the answer of the confirm button */
    protected int confirmResult() {
        return 1;
    }

    /**
     * Forgets the dialog before reporting, so the timed dismiss that may still fire later finds
     * nothing to close. For example, cmd "c", target "t" and result 1 send "c:t:1".
     */
    private void answer(int result) {
        dialog = null;
        TssSdk.ioctl(cmd + ":" + target + ":" + result);
    }

    @Override
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(detail);
        // createContent is called on each show, so a subclass builds its view here; RatingPopup's
        // bar, which confirmResult later reads, is created at this point.
        builder.setView(createContent());
        builder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // confirmResult is read at click time, so RatingPopup answers the stars chosen by
                // the moment of the click.
                answer(confirmResult());
            }
        });
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                answer(0);
            }
        });
        dialog = builder.create();
        dialog.show();

        int seconds;
        try {
            // A null or non-numeric timeout throws NumberFormatException, and the dialog then
            // stays open until it is answered or dismissed. A timeout of "5" closes it after 5000
            // ms.
            seconds = Integer.parseInt(timeout);
        } catch (NumberFormatException e) {
            return;
        }
        // The delay multiplies by 1000L, so the seconds are widened to long and a large count does
        // not overflow int.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Closes without going through answer, so a timed-out dialog sends nothing to the
                // engine.
                dismiss();
            }
        }, seconds * 1000L);
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
