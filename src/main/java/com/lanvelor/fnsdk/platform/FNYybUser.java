/*
 * Plain fields for the store login: the login type, open id, the pf values and the access, pay and
 * refresh tokens.
 */
package com.lanvelor.fnsdk.platform;

/**
 * The signed-in store account.
 */
public class FNYybUser {
   public int loginType;
   public String openId;
   public String pf;
   public String pfKey;
   public String accessToken;
   public String payToken;
   public String refreshToken;
}
