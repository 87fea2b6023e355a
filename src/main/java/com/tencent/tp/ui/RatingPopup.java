/*
 * Adds a centered five-star bar to ConfirmPopup. Confirm then answers the whole number of stars,
 * from 0 to 5, while cancel still answers 0.
 */
package com.tencent.tp.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

/**
 * A confirm dialog with a rating bar: confirming answers the number of stars.
 */
public class RatingPopup extends ConfirmPopup {
    /**
     * Set only when show builds the content, so confirmResult relies on show having run first.
     */
    private RatingBar ratingBar;

    public RatingPopup(Context context, String cmd, String target, String title, String detail,
                       String confirm, String cancel, String timeout) {
        super(context, cmd, target, title, detail, confirm, cancel, timeout);
    }

    @Override
    protected View createContent() {
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER);
        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        // Whole steps keep getRating integral, so the int cast in confirmResult loses nothing; 3
        // stars answers 3.
        ratingBar.setStepSize(1.0F);
        root.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    protected int confirmResult() {
        return (int) ratingBar.getRating();
    }
}
