/*
 * Asks the FN server's realname endpoint whether the real-name notice is on, sending the game and
 * platform ids from FNConfig. The request runs as an AsyncTask on the log manager's thread pool,
 * and its boolean result goes to ConfigCallback.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.os.AsyncTask;

import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.entity.SsjjFNParameters;

import org.json.JSONObject;

public class FNHttpUtils {
   public interface ConfigCallback {
      void onCallback(boolean realNameConfig);
   }

   /**
    * Asks the FN server whether the real-name notice shows, in the background. The answer reaches
    * the callback on the UI thread; any failure answers false.
    */
   public static void getRealNameAntiAddictTipConfig(final Activity activity, final ConfigCallback callback) {
      final SsjjFNParameters p = new SsjjFNParameters();
      p.add("gid", FNConfig.fn_gameId);
      p.add("pid", FNConfig.fn_platformId);
      SsjjFNLogManager.getInstance().execAsyncTask(new AsyncTask<String, String, Boolean>() {
         @Override
         protected Boolean doInBackground(String... args) {
            try {
               JSONObject json = new JSONObject(SsjjFNUtility.openUrl(activity, args[0], "GET", p));
               // True only for ret 0 together with show true; a missing ret reads as -1 and a
               // missing show as false, so the reply {"ret":0} alone answers false.
               return json.optInt("ret", -1) == 0 && json.optBoolean("show");
            } catch (Exception e) {
               // Covers both a failed request (SsjjFNException from openUrl) and a reply that is
               // not valid JSON.
               return false;
            }
         }

         @Override
         protected void onPostExecute(Boolean show) {
            callback.onCallback(show);
         }
      }, new String[] { FNConfigYYB.fnServerUrl + "/fnsdk/realname" });
   }
}
