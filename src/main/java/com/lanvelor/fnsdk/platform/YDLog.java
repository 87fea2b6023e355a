/*
 * Sends a platform-screen event with an empty value, tagged with the platform id saved at app
 * open.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNLogManager;

/**
 * Events of the platform's own screens.
 */
public class YDLog {
   public static void log(Activity activity, String event) {
      SsjjFNLogManager.getInstance().sendEvent(activity, SsjjFNLogManager.fnPlatId, event, "");
   }
}
