package com.lanvelor.fnsdk.platform;

/**
 * The ids the FN SDK reports under; the platform adapter copies them from its own config and
 * init may remap them.
 */
public class FNConfig {
   public static String fn_gameId;
   public static String fn_platformId;
   public static String fn_platformTag;
}
