package com.tencent.bugly.proguard;

import android.content.Context;
import android.os.Parcel;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public final class z {

   /**
    * Takes the lock file lockName in the app's files. A lock older than timeoutMs is stale and
    * taken over; a younger one is held by someone else, and false comes back.
    */
   public static boolean a(Context context, String lockName, long timeoutMs) {
      File lock = new File(context.getFilesDir(), lockName);
      try {
         if(lock.exists()) {
            if(System.currentTimeMillis() - lock.lastModified() < timeoutMs) {
               return false;
            }
            x.c("Lock %s is stale, taking it over", lockName);
            lock.delete();
         }
         return lock.createNewFile();
      } catch (IOException e) {
         x.a(e);
         return false;
      }
   }

   public static void b(Context context, String lockName) {
      new File(context.getFilesDir(), lockName).delete();
   }

   /**
    * Reads a map written by b(Parcel, Map); null when null was written.
    */
   public static Map<String, String> b(Parcel parcel) {
      return parcel.readHashMap(null);
   }

   public static void b(Parcel parcel, Map<String, String> map) {
      parcel.writeMap(map);
   }
}
