/*
 * Builds and shows a non-cancelable dialog with a title, a label, a seek bar and a line of text
 * under it. show builds the view tree, with buildContent stacking buildTitle over buildSlider. It
 * then creates the AlertDialog and lets updateLayout size the window from the display.
 * SeekListener and DismissListener are given this instance and reach detail, level, dialog and
 * callback through package-private fields. dismiss closes the dialog and clears the field, so
 * repeated calls do nothing.
 */
package com.tencent.tp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class AlertPopup implements PopupView {

    private Context context;
    private String title;
    private String label;
    String detail;
    private int current;
    private int required;
    PopupCallback callback;
    int level;
    AlertDialog dialog = null;
    /**
     * Created once per popup and attached to the dialog that show creates.
     */
    private DialogInterface.OnDismissListener dismissListener = new DismissListener(this);


    public AlertPopup(Context context, String title, String label, String detail, int current,
                      int required, PopupCallback callback) {
        this.context = context;
        this.title = title;
        this.label = label;
        this.detail = detail;
        this.current = current;
        this.required = required;
        // level starts equal to required; it is package-private, so listener code can change it
        // later.
        this.level = required;
        this.callback = callback;
    }

    /**
     * Converts dp to pixels with rounding; at density 2.75, 36 dp gives (int)(99.0 + 0.5) = 99 px.
     */
    private int dp(Context context, int standard) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (standard * scale + 0.5F);
    }

    private Drawable loadIcon(Context context, String packageName, boolean scale) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getPackageInfo(packageName, 0).applicationInfo;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        // Bounds must be set explicitly because setCompoundDrawables, unlike its
        // WithIntrinsicBounds variant, draws nothing for a drawable whose bounds are empty.
        Drawable drawable = applicationInfo.loadIcon(packageManager);
        if (scale) {
            scaleIcon(context, drawable);
        }
        return drawable;
    }

    private TextView createLabel(String text) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView view = new TextView(this.context);
        view.setLayoutParams(params);
        view.setText(text);
        styleText(view);
        return view;
    }

    private void scaleIcon(Context context, Drawable drawable) {
        if (drawable != null) {
            int size = dp(context, 36);
            drawable.setBounds(new Rect(0, 0, size, size));
        }
    }

    private void styleSeekBar(SeekBar seekBar) {
        int horizontal = dp(context, 20);
        int top = dp(context, 1);
        int bottom = dp(context, 5);
        seekBar.setBackgroundColor(Color.parseColor(""));
        seekBar.setPadding(horizontal, top, horizontal, bottom);
    }

    private void styleText(TextView textView) {
        int horizontal = dp(context, 20);
        int top = dp(context, 6);
        int bottom = dp(context, 10);
        textView.setTextColor(Color.parseColor(""));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        textView.setBackgroundColor(Color.parseColor(""));
        textView.setPadding(horizontal, top, horizontal, bottom);
    }

    private View buildContent() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = dp(context, 10);
        params.setMargins(margin, margin / 2, margin, margin / 2);

        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(params);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(buildTitle());
        root.addView(buildSlider());
        return root;
    }

    private TextView buildTitle() {

        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView v = new TextView(context);
        v.setLayoutParams(labelParams);

        v.setText(title);
        v.setGravity(Gravity.CENTER);
        styleText(v);

        // a title of the form "x:package:text" gets the package's icon
        String[] items = title.split(":");
        if (items == null || items.length != 3) {
            return v;
        }
        // For a title like "x:some.pkg:Hello", the middle part is looked up as an installed
        // package. An uninstalled package yields null, and only "Hello" is shown. Any other number
        // of parts keeps the whole title.
        Drawable icon = loadIcon(context, items[1], true);
        if (icon != null) {
            v.setCompoundDrawables(icon, null, null, null);
            // The two leading spaces separate the text from the icon drawn on its left.
            v.setText("  " + items[2]);
        } else {
            v.setText(items[2]);
        }

        return v;

    }

    private View buildSlider() {

        LinearLayout root = new LinearLayout(context);

        root.setOrientation(LinearLayout.VERTICAL);

        TextView label = createLabel(this.label);

        root.addView(label);

        TextView seekBarText = createLabel(String.format(Locale.ENGLISH, "", detail, 0));


        SeekBar seekBar = new SeekBar(context);
        // The bar's maximum is current, which show guarantees is at least required.
        seekBar.setMax(current);
        seekBar.setKeyProgressIncrement(1);
        styleSeekBar(seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekListener(this, seekBarText));

        root.addView(seekBar);

        root.addView(seekBarText);

        return root;

    }

    @Override
    public void show() {
        // On any of these conditions dialog stays null, so later updateLayout and dismiss calls
        // are no-ops.
        if (this.label == null || this.detail == null || this.current < this.required) {
            return;
        }
        AlertDialog.Builder builder = null;
        // The themed Builder constructor exists only from API 11; older devices use the default
        // theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(this.context, AlertDialog.THEME_TRADITIONAL);
        } else {
            builder = new AlertDialog.Builder(this.context);
        }
        // With setCanceledOnTouchOutside(false) in updateLayout, neither the back key nor a touch
        // outside closes the dialog.
        builder.setCancelable(false);
        View content = buildContent();
        builder.setView(content);
        this.dialog = builder.create();
        this.dialog.setOnDismissListener(this.dismissListener);
        this.dialog.show();
        // updateLayout reads this.dialog, so it must run after the dialog is created.
        updateLayout();
    }

    protected void updateLayout() {
        if (this.context == null) {
            return;
        }
        if (this.dialog == null) {
            return;
        }
        WindowManager.LayoutParams attributes = this.dialog.getWindow().getAttributes();
        WindowManager windowManager = (WindowManager) this.context.getSystemService(StringHelper.decode(""));
        Display display = windowManager.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        // Portrait displays get 90% of the width and landscape or square ones 60%; a 1080x2340
        // screen gives 972 px.
        if (size.y > size.x) {
            attributes.width = (int) (size.x * 0.9F);
        } else {
            attributes.width = (int) (size.x * 0.6F);
        }

        this.dialog.getWindow().setAttributes(attributes);
        this.dialog.getWindow().setGravity(Gravity.CENTER);
        this.dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            // Clearing the field makes a second dismiss a no-op and lets updateLayout skip.
            this.dialog = null;
        }
    }

}
