/*
 * Shows the title as a long toast. Nothing is reported back, and there is nothing to dismiss.
 */
package com.tencent.tp.ui;

import android.content.Context;
import android.widget.Toast;

public class TipPopup {
    private Context context;
    private String title;

    public TipPopup(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    public void show() {
        Toast.makeText(context, title, Toast.LENGTH_LONG).show();
    }
}
