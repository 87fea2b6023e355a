package com.tencent.bugly.proguard;

import android.util.Log;

import java.util.Locale;

/**
 * The crash reporter's log: each line goes to android.util.Log and, deferred, to y's log.
 */
public final class x {
   private static final String a = "CrashReport";

   public static void c(String format, Object... args) {
      a(Log.INFO, "I", format, args);
   }

   public static void e(String format, Object... args) {
      a(Log.ERROR, "E", format, args);
   }

   /**
    * Logs th with its stack; false only for null.
    */
   public static boolean a(Throwable th) {
      if(th == null) {
         return false;
      }
      e("%s", Log.getStackTraceString(th));
      return true;
   }

   private static void a(int priority, String level, String format, Object... args) {
      String message = String.format(Locale.US, format, args);
      Log.println(priority, a, message);
      y.a(level, a, message);
   }
}
