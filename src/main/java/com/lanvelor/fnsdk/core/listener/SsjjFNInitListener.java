/*
 * Told when adapter init succeeds; LauncherActivity starts login from it.
 */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNInitListener {
   void onSucceed();
}
