package com.lanvelor.fnsdk.core.entity;

import org.json.JSONObject;

/**
 * The oauth data the game hands to setOauthData.
 */
public class FNOauthData {
   public String rawUid;
   private boolean mTemp;
   private boolean mBind;

   // data is a JSON object: {"rawUid":"<guest uid>","temp":true|false,"bind":true|false}; anything else leaves it empty
   public FNOauthData(String data) {
      try {
         JSONObject json = new JSONObject(data);
         rawUid = json.optString("rawUid", null);
         mTemp = json.optBoolean("temp");
         mBind = json.optBoolean("bind");
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public boolean isTempUser() {
      return mTemp;
   }

   public boolean hasBind() {
      return mBind;
   }
}
