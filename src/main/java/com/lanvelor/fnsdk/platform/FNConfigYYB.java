package com.lanvelor.fnsdk.platform;

/**
 * Settings of the YYB platform build. setServerUrl points every FN server request at one server.
 */
public class FNConfigYYB {
   /** Numeric: the anti-cheat SDK takes it as an int too. */
   public static String fn_gameId = "1001";
   public static String fn_platformId = "1540";
   public static String fn_platformTag = "yyb_game";

   public static boolean AntiAddictLogEnable = false;
   public static boolean isNeedShowRealNameTips = true;
   public static boolean isDaojuPay = false;
   public static boolean isDoPayAfterOrderSuc = true;
   public static boolean isCanChange = false;
   public static String env = "release";
   public static String qqAppId = "1106000000";

   /** Base URL of the FN server (events, orders, roles, real-name switch), no trailing slash. */
   public static String fnServerUrl = "http://localhost:8080";
   /** Delivery notify; with "fnsdk" swapped for "fnapi" it is the balance query and item order. */
   public static String notifyUrl = fnServerUrl + "/fnsdk/yyb/notify";

   public static void setServerUrl(String baseUrl) {
      fnServerUrl = baseUrl;
      notifyUrl = baseUrl + "/fnsdk/yyb/notify";
   }
}
