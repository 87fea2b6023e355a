package com.tencent.bugly.proguard;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The crash-record store: the records of each type in a file of their own, the per-type flags in
 * flags.
 */
public final class CrashRecordStore {
   /** The record format, stamped into new records' g. */
   public static int recordFormat = 1;
   private final File dir;
   public String key;
   public final Map<Integer, Map<String, m>> records = new HashMap<Integer, Map<String, m>>();
   public final SharedPreferences flags;

   public CrashRecordStore(Context context, String key) {
      this.dir = context.getDir("crash_record", Context.MODE_PRIVATE);
      this.key = key;
      this.flags = context.getSharedPreferences("crash_record", Context.MODE_PRIVATE);
   }

   /**
    * Posts the save of count as the crash count of type under key.
    */
   public final void saveCount(int type, int count) {
      BackgroundRunner runner = BackgroundRunner.getInstance();
      if(runner != null) {
         runner.post(new CrashRecordSaver(this, type, count));
      }
   }

   /**
    * Posts the toggle of the flag of type.
    */
   public final void toggleFlag(int type) {
      BackgroundRunner runner = BackgroundRunner.getInstance();
      if(runner != null) {
         runner.post(new FlagToggleTask(this, type));
      }
   }

   /**
    * The stored records of type; null when none were written or they cannot be read.
    */
   public final List readRecords(int type) {
      File file = new File(this.dir, String.valueOf(type));
      if(!file.exists()) {
         return null;
      }
      try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
         return (List)in.readObject();
      } catch (Exception e) {
         CrashReportLog.logThrowable(e);
         return null;
      }
   }

   public final boolean getFlag(int type) {
      return this.flags.getBoolean(type + "_" + this.key, false);
   }

   static void writeRecords(CrashRecordStore store, int type, List records) throws IOException {
      try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(store.dir, String.valueOf(type))))) {
         out.writeObject(new ArrayList(records));
      }
   }
}
