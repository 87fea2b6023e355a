/*
 * Fetches a role's record from the FN server's role endpoint by game id, uid, server id and role
 * id. The request runs as an AsyncTask on the log manager's thread pool. doInBackground returns
 * either the parsed JSON or an error string, and onPostExecute calls the listener method that
 * matches that result's type.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.os.AsyncTask;

import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.entity.SsjjFNParameters;

import org.json.JSONObject;

public class RoleHelper {
   public interface RoleInfoListener {
      void onSucceed(JSONObject json);

      void onFailed(String error);
   }

   /**
    * Asks the FN server for the role, in the background. The listener gets its JSON (with
    * creation_time, in seconds) or the failure on the UI thread.
    */
   public static void getRoleCreateTime(final Activity activity, String uid, String serverId, String roleId, final RoleInfoListener listener) {
      final SsjjFNParameters p = new SsjjFNParameters();
      p.add("gid", FNConfig.fn_gameId);
      p.add("uid", uid);
      p.add("server_id", serverId);
      p.add("role_id", roleId);
      SsjjFNLogManager.getInstance().execAsyncTask(new AsyncTask<String, String, Object>() {
         @Override
         protected Object doInBackground(String... args) {
            try {
               JSONObject json = new JSONObject(SsjjFNUtility.openUrl(activity, args[0], "GET", p));
               // The reply {"ret":3,"msg":"no role"} becomes "ret 3 no role"; with no ret at all,
               // opt gives null and the text starts "ret null".
               return json.optInt("ret", -1) == 0 ? json : "ret " + json.opt("ret") + " " + json.optString("msg");
            } catch (Exception e) {
               // getMessage can be null; null is not a JSONObject, so onFailed then receives null.
               return e.getMessage();
            }
         }

         @Override
         protected void onPostExecute(Object result) {
            if(result instanceof JSONObject) {
               listener.onSucceed((JSONObject)result);
            } else {
               listener.onFailed((String)result);
            }
         }
      }, new String[] { FNConfigYYB.fnServerUrl + "/fnsdk/role" });
   }
}
