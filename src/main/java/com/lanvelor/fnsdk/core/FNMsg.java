package com.lanvelor.fnsdk.core;

/**
 * Messages shown to guest accounts; the platform adapter sets its own wording at init.
 */
public class FNMsg {
   public static String MSG_BIND_WHEN_PAY;
   public static String MSG_BIND_DELAY;
   public static String MSG_OAUTH_HAS_BIND;
}
