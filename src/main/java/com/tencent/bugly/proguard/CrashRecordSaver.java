package com.tencent.bugly.proguard;

import android.text.TextUtils;

import com.tencent.bugly.crashreport.common.info.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Saves the crash count for the given type under store.key, then writes the pruned list of
 * this type back to the store.
 */
final class CrashRecordSaver implements Runnable {
   private int type;
   private int count;
   private CrashRecordStore store;

   CrashRecordSaver(CrashRecordStore store, int type, int count) {
      this.store = store;
      this.type = type;
      this.count = count;
   }

   @Override
   public final void run() {
      try {
         // Nothing is saved when store.key is null or empty.
         if(!TextUtils.isEmpty(this.store.key)) {
            List stored = this.store.readRecords(this.type);
            List records;
            if(stored == null) {
               records = new ArrayList();
            } else {
               records = stored;
            }

            // The per-type map of records, keyed by store.key, is created on first use.
            if(this.store.records.get(this.type) == null) {
               this.store.records.put(this.type, new HashMap<String, m>());
            }

            m current;
            // The first save for this type and key stamps the time. Later saves only update the
            // count and keep the first timestamp.
            if(this.store.records.get(this.type).get(this.store.key) == null) {
               current = new m();
               current.a = this.type;
               current.g = CrashRecordStore.recordFormat;
               current.b = this.store.key;
               current.f = AppInfo.getInstance().versionCode;
               current.e = AppInfo.getInstance().versionName;
               current.c = System.currentTimeMillis();
               current.d = this.count;
               this.store.records.get(this.type).put(this.store.key, current);
            } else {
               current = this.store.records.get(this.type).get(this.store.key);
               current.d = this.count;
            }

            ArrayList outdated = new ArrayList();
            boolean found = false;
            Iterator iterator = records.iterator();

            while(iterator.hasNext()) {
               m record;
               // A matching g and b (b compared ignoring case) takes the new count instead of
               // adding a duplicate.
               if((record = (m)iterator.next()).g == current.g && record.b != null && record.b.equalsIgnoreCase(current.b)) {
                  found = true;
                  record.d = current.d;
               }

               // keep records of the same versions that still have a positive count
               if((record.e == null || record.e.equalsIgnoreCase(current.e)) && (record.f == null || record.f.equalsIgnoreCase(current.f)) && record.d > 0) {
                  continue;
               }

               outdated.add(record);
            }

            records.removeAll(outdated);
            // A matched record dropped above for a zero or negative count is not added back.
            if(!found) {
               records.add(current);
            }

            CrashRecordStore.writeRecords(this.store, this.type, records);
         }
      } catch (Exception e) {
         // Any failure is logged and swallowed, and the list is not written.
         CrashReportLog.error("saveCrashRecord failed");
      }

   }
}
