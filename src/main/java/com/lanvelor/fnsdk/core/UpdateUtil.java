/*
 * Gives a plain AlertDialog builder bound to the Activity, for callers to fill in and show.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.app.AlertDialog;

public class UpdateUtil {
   public static AlertDialog.Builder getAlertDialogBuilder(Activity activity) {
      return new AlertDialog.Builder(activity);
   }
}
