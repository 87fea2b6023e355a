package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device's guest account and the flags around it, kept in preferences: the guest account,
 * whether a normal (QQ/WeChat) login has happened here, and the login type a guest was bound to.
 */
public class SsjjFNTempManager {
   private static final String SP_NAME = "fnsdk_temp";
   private static final String KEY_UID = "temp_uid";
   private static final String KEY_NAME = "temp_name";
   private static final String KEY_NORMAL_LOGIN = "normal_login";
   private static final String KEY_BIND = "bind_login_type";

   private static SsjjFNTempManager sInstance;

   public static synchronized SsjjFNTempManager getInstance() {
      if(sInstance == null) {
         sInstance = new SsjjFNTempManager();
      }
      return sInstance;
   }

   private static SharedPreferences sp(Context context) {
      return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
   }

   /**
    * Signs in the guest account, making it on first use; an auto login needs one made before.
    * Calls back 0 with temp_uid and temp_name, or non-zero with a message.
    */
   public void tempLogin(Activity activity, boolean auto, SsjjFNListener listener) {
      SharedPreferences sp = sp(activity);
      String uid = sp.getString(KEY_UID, null);
      if(uid == null) {
         if(auto) {
            listener.onCallback(1, "没有游客账号", null);
            return;
         }
         uid = "t" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
         sp.edit().putString(KEY_UID, uid).putString(KEY_NAME, "游客" + uid.substring(11)).commit();
      }
      SsjjFNParams params = new SsjjFNParams();
      params.add("temp_uid", uid);
      params.add("temp_name", sp.getString(KEY_NAME, ""));
      listener.onCallback(0, "游客登录成功", params);
   }

   /** Whether this device holds a guest account (read through the context the log manager got at app open). */
   public boolean hasTempLogin() {
      Context context = SsjjFNLogManager.getInstance().mContext;
      return context != null && sp(context).contains(KEY_UID);
   }

   /** A guest account exists and no normal login has happened on this device. */
   public boolean checkAuto(Activity activity) {
      return sp(activity).contains(KEY_UID) && needShowTempLoginButton(activity);
   }

   public boolean needShowTempLoginButton(Activity activity) {
      return !sp(activity).getBoolean(KEY_NORMAL_LOGIN, false);
   }

   public void checkAndSaveNormalLoginFlag(Activity activity) {
      if(needShowTempLoginButton(activity)) {
         sp(activity).edit().putBoolean(KEY_NORMAL_LOGIN, true).commit();
      }
   }

   public void setBindLoginType(String loginType) {
      sp(SsjjFNLogManager.getInstance().mContext).edit().putString(KEY_BIND, loginType).commit();
   }

   public void clearFlag(Activity activity) {
      sp(activity).edit().remove(KEY_NORMAL_LOGIN).commit();
   }

   public void clearBind(Activity activity) {
      sp(activity).edit().remove(KEY_BIND).commit();
   }

   public void clearTemp(Activity activity) {
      sp(activity).edit().remove(KEY_UID).remove(KEY_NAME).commit();
   }
}
