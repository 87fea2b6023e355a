package com.tencent.bugly.proguard;

import android.content.Context;
import android.os.Parcel;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public final class ReportUtil {

   /**
    * Takes the lock file lockName in the app's files. A lock older than timeoutMs is stale and
    * taken over; a younger one is held by someone else, and false comes back.
    */
   public static boolean tryLock(Context context, String lockName, long timeoutMs) {
      File lock = new File(context.getFilesDir(), lockName);
      try {
         if(lock.exists()) {
            if(System.currentTimeMillis() - lock.lastModified() < timeoutMs) {
               return false;
            }
            CrashReportLog.info("Lock %s is stale, taking it over", lockName);
            lock.delete();
         }
         return lock.createNewFile();
      } catch (IOException e) {
         CrashReportLog.logThrowable(e);
         return false;
      }
   }

   public static void unlock(Context context, String lockName) {
      new File(context.getFilesDir(), lockName).delete();
   }

   /**
    * Reads a map written by writeMap; null when null was written.
    */
   public static Map<String, String> readMap(Parcel parcel) {
      return parcel.readHashMap(null);
   }

   public static void writeMap(Parcel parcel, Map<String, String> map) {
      parcel.writeMap(map);
   }
}
