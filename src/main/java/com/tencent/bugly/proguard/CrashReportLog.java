package com.tencent.bugly.proguard;

import android.util.Log;

import java.util.Locale;

/**
 * The crash reporter's log: each line goes to android.util.Log and, deferred, to the MemoryLog.
 */
public final class CrashReportLog {
   private static final String TAG = "CrashReport";

   public static void info(String format, Object... args) {
      log(Log.INFO, "I", format, args);
   }

   public static void error(String format, Object... args) {
      log(Log.ERROR, "E", format, args);
   }

   /**
    * Logs th with its stack; false only for null.
    */
   public static boolean logThrowable(Throwable th) {
      if(th == null) {
         return false;
      }
      error("%s", Log.getStackTraceString(th));
      return true;
   }

   private static void log(int priority, String level, String format, Object... args) {
      String message = String.format(Locale.US, format, args);
      Log.println(priority, TAG, message);
      MemoryLog.post(level, TAG, message);
   }
}
