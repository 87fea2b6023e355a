package com.lanvelor.fnsdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.entity.SsjjFNParameters;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.platform.FNConfig;
import com.lanvelor.fnsdk.platform.FNConfigYYB;

import org.json.JSONObject;

import java.util.Random;
import java.util.UUID;

/**
 * Sends the SDK's events to the FN server and creates its orders there. Every request runs in
 * the background; the server is FNConfigYYB.fnServerUrl.
 */
public class SsjjFNLogManager {
   /** The platform id and tag as configured, kept at app open before init remaps FNConfig. */
   public static String fnPlatId;
   public static String fnPlatTag;

   private static final String SP_NAME = "fnsdk_device";
   private static SsjjFNLogManager sInstance;

   /** The application context seen at app open or by the last sendEvent. */
   Context mContext;

   public interface PayNotifyUrlListener {
      void onSucceed();

      void onFailed(int state, String msg);
   }

   public static synchronized SsjjFNLogManager getInstance() {
      if(sInstance == null) {
         sInstance = new SsjjFNLogManager();
      }
      return sInstance;
   }

   public void logAppOpen(Context context) {
      mContext = context.getApplicationContext();
      fnPlatId = FNConfigYYB.fn_platformId;
      fnPlatTag = FNConfigYYB.fn_platformTag;
      send("app_open", new SsjjFNParameters());
   }

   public void logBeforeLogin() {
      send("before_login", new SsjjFNParameters());
   }

   public void logLoginFinish(String uid) {
      SsjjFNParameters p = new SsjjFNParameters();
      p.add("uid", uid);
      send("login_finish", p);
   }

   public void logSelectServer(String level, String uid, String roleName, String serverId) {
      SsjjFNParameters p = new SsjjFNParameters();
      p.add("uid", uid);
      p.add("level", level);
      p.add("role_name", roleName);
      p.add("server_id", serverId);
      send("select_server", p);
   }

   public void logCreateRole(String roleName, String uid, String serverId) {
      SsjjFNParameters p = new SsjjFNParameters();
      p.add("uid", uid);
      p.add("role_name", roleName);
      p.add("server_id", serverId);
      send("create_role", p);
   }

   public void logRoleLevel(String level, String uid, String serverId) {
      SsjjFNParameters p = new SsjjFNParameters();
      p.add("uid", uid);
      p.add("level", level);
      p.add("server_id", serverId);
      send("role_level", p);
   }

   public void sendEvent(Context context, String platId, String key, String value) {
      mContext = context.getApplicationContext();
      SsjjFNParameters p = new SsjjFNParameters();
      p.add("pidraw", platId);
      p.add("value", value);
      send(key, p);
   }

   private void send(String event, final SsjjFNParameters p) {
      p.add("event", event);
      p.add("gid", FNConfig.fn_gameId);
      p.add("pid", FNConfig.fn_platformId);
      p.add("did", getmDid());
      p.add("time", System.currentTimeMillis() / 1000 + "");
      final String url = FNConfigYYB.fnServerUrl + "/fnsdk/event";
      AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
         public void run() {
            try {
               SsjjFNUtility.openUrl(mContext, url, "GET", p);
            } catch (SsjjFNException e) {
               LogUtil.i("event not sent: " + e.getMessage());
            }
         }
      });
   }

   /**
    * Returns a new order id "<order number>_<game id>" at once and creates the order on the FN
    * server in the background. The listener is called on the main thread afterwards, so a caller
    * on the main thread has already stored the returned id.
    */
   public String getOrderId(SsjjFNProduct product, String payStr, final SsjjFNOrderListener listener) {
      final String orderNo = System.currentTimeMillis() + "" + (1000 + new Random().nextInt(9000));
      final SsjjFNParameters p = new SsjjFNParameters();
      p.add("order_id", orderNo);
      p.add("gid", FNConfig.fn_gameId);
      p.add("pid", FNConfig.fn_platformId);
      p.add("did", getmDid());
      p.add("uid", product.uid);
      p.add("role_id", product.roleId);
      p.add("server_id", product.serverId);
      p.add("product_id", product.productId);
      p.add("price", product.price);
      p.add("callback_info", product.callbackInfo);
      p.add("pay_str", payStr);
      execAsyncTask(new AsyncTask<String, String, String>() {
         @Override
         protected String doInBackground(String... args) {
            try {
               JSONObject json = new JSONObject(SsjjFNUtility.openUrl(mContext, args[0], "GET", p));
               return json.optInt("ret", -1) == 0 ? null : "下单失败 " + json.optString("msg");
            } catch (Exception e) {
               return e.getMessage();
            }
         }

         @Override
         protected void onPostExecute(String error) {
            if(error == null) {
               Bundle values = new Bundle();
               values.putString("order_id", orderNo);
               listener.onCompleted(values);
            } else {
               listener.onException(new SsjjFNException(error));
            }
         }
      }, new String[] { FNConfigYYB.fnServerUrl + "/fnsdk/order" });
      return orderNo + "_" + FNConfig.fn_gameId;
   }

   public void execAsyncTask(AsyncTask<String, ?, ?> task, String[] params) {
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
   }

   /** The device id: made on first use and kept in preferences. */
   public String getmDid() {
      SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
      String did = sp.getString("did", null);
      if(did == null) {
         did = UUID.randomUUID().toString().replace("-", "");
         sp.edit().putString("did", did).commit();
      }
      return did;
   }

   /** The channel is the platform tag as configured. */
   public String getChannel() {
      return fnPlatTag;
   }
}
