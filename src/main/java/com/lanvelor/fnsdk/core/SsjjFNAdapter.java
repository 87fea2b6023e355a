/*
 * Declares what a store platform must provide for the game: init, login and logout, payment, a
 * tag-based invoke, progress events and forwarding of the Activity lifecycle. A concrete subclass
 * is built per platform, and the user listener set on it receives login results and logouts. Only
 * onNewIntent and isIn have bodies here.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Intent;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

/**
 * What the game calls on a store platform; each platform supplies its own adapter.
 */
public abstract class SsjjFNAdapter {
   public abstract boolean isSurportFunc(String funcName);

   public abstract void init(Activity activity, SsjjFNInitListener initListener);

   public abstract void login(Activity activity);

   public abstract void logout(Activity activity);

   public abstract void setUserListener(SsjjFNUserListener listener);

   public abstract SsjjFNUserListener getUserListener();

   public abstract void setOauthData(Activity activity, String data);

   public abstract void showUserCenter(Activity activity);

   public abstract void showGameCenter(Activity activity);

   public abstract void pay(Activity activity, SsjjFNProduct productInfo, SsjjFNPayListener listener);

   public abstract boolean invoke(Activity activity, String tag, SsjjFNParams param, SsjjFNListener listener);

   public abstract void logLoginFinish(String uid);

   public abstract void logEnterGame(String roleId, String rName, String rLevel, String sId, String sName);

   public abstract void logSelectServer(String level, String rName, String sId);

   public abstract void logCreateRole(String roleId, String rName, String sId, String sName);

   public abstract void logRoleLevel(String level, String sId);

   public abstract void exit(SsjjFNExitListener listener);

   public abstract void onResume();

   public abstract void onStop();

   public abstract void onDestroy();

   public abstract void onPause();

   public abstract void onRestart();

   /**
    * Empty by default, so an adapter overrides it only if it handles new intents; LauncherActivity
    * forwards every onNewIntent here.
    */
   public void onNewIntent(Intent intent) {
   }

   public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

   /** Whether value equals one of the given strings. */
   protected static boolean isIn(String value, String... values) {
      for(String v : values) {
         // v.equals is called on each listed string, so a null entry throws NullPointerException,
         // while a null value simply matches nothing; isIn("b", "a", "b") returns true on the
         // second entry.
         if(v.equals(value)) {
            return true;
         }
      }
      // Also the result when no strings follow value, since the loop then has nothing to check.
      return false;
   }
}
