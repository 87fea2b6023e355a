/*
 * Echoes each seek bar position into a text view and confirms the AlertPopup once the bar reaches
 * its level.
 */
package com.tencent.tp;

import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class SeekListener implements SeekBar.OnSeekBarChangeListener {
    private AlertPopup popup;
    private TextView text;

    public SeekListener(AlertPopup popup, TextView text) {
        this.popup = popup;
        this.text = text;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        text.setText(String.format(Locale.ENGLISH, "", popup.detail, progress));
        // The fromUser flag is ignored, so a position set by code also counts. For example, with
        // level 80, progress 80 answers 1 and closes the popup.
        if (progress >= popup.level) {
            popup.callback.onResult(popup.detail, 1);
            popup.dismiss();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
