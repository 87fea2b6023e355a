/*
 * Tests the storage layer under crash reporting. It covers the Parcel form of UserInfoBean,
 * per-key records in CrashRecordStore, each DbTask operation code, uploads through UploadPool, the
 * background log writer, and the lock files in ReportUtil. Writes posted to BackgroundRunner are
 * awaited with drain before anything is read back.
 */
package com.tencent.bugly.proguard;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;

import com.lanvelor.fnsdk.stub.FNServer;
import com.tencent.bugly.crashreport.biz.UserInfoBean;
import com.tencent.bugly.crashreport.common.info.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashStoreTest {
   private final Context context = RuntimeEnvironment.getApplication();

   /**
    * Posts a marker to BackgroundRunner and waits up to 10 s for it to run, so the work posted
    * before it has had its turn.
    */
   private static void drain() throws InterruptedException {
      CountDownLatch done = new CountDownLatch(1);
      BackgroundRunner.getInstance().post(done::countDown);
      assertTrue(done.await(10, SECONDS));
   }

   /**
    * Runs the task on its own thread and joins it, so its callback value is in the list before the
    * next task starts.
    */
   private static void go(Thread task) throws InterruptedException {
      task.start();
      task.join();
   }

   /**
    * Fills one record with the given key, version and count, a fixed "20", and the store's current
    * record format.
    */
   private static m record(String key, String version, int count) {
      m record = new m();
      record.b = key;
      record.e = version;
      record.f = "20";
      record.d = count;
      record.g = CrashRecordStore.recordFormat;
      return record;
   }

   @Test
   public void beanCrossesParcel() {
      UserInfoBean bean = new UserInfoBean();
      bean.type = 2;
      bean.c = "c";
      bean.k = 9;
      bean.foreground = true;
      bean.o = 4;
      bean.r = new HashMap<>();
      bean.r.put("k", "v");
      Parcel parcel = Parcel.obtain();
      bean.writeToParcel(parcel, 0);
      parcel.setDataPosition(0);
      UserInfoBean copy = UserInfoBean.CREATOR.createFromParcel(parcel);
      assertEquals(2, copy.type);
      assertEquals("c", copy.c);
      assertEquals(9, copy.k);
      assertTrue(copy.foreground);
      assertEquals(4, copy.o);
      // A field the bean never set comes back as "unknown", and s comes back as null.
      assertEquals("unknown", copy.m);
      assertEquals(bean.r, copy.r);
      assertNull(copy.s);
   }

   @Test
   public void countSavedReadBackAndFlagToggled() throws Exception {
      // AppInfo has to be initialised before a store is created.
      AppInfo.init(context);
      CrashRecordStore store = new CrashRecordStore(context, "main");
      store.saveCount(2, 3);
      store.toggleFlag(2);
      drain();
      // A second store with the same name reads the record back, so the count of 3 was persisted,
      // keyed by the store name "main".
      List records = new CrashRecordStore(context, "main").readRecords(2);
      assertEquals(1, records.size());
      assertEquals(3, ((m)records.get(0)).d);
      assertEquals("main", ((m)records.get(0)).b);
      assertTrue(store.getFlag(2));
   }

   @Test
   public void saverMatchesKeyAndDropsOtherVersionsAndEmptyCounts() throws Exception {
      AppInfo info = AppInfo.init(context);
      // The app's version is set to 2.0, so only records for 2.0 count as current.
      info.versionName = "2.0";
      info.versionCode = "20";
      // The store is named "Main", yet saveCount updates the "main" record to 7. Of the four
      // records written, "old" (version 1.0) and "zero" (count 0) are dropped, which leaves main
      // and kept.
      CrashRecordStore store = new CrashRecordStore(context, "Main");
      CrashRecordStore.writeRecords(store, 1, Arrays.asList(record("main", "2.0", 1), record("old", "1.0", 4), record("kept", "2.0", 5), record("zero", "2.0", 0)));
      store.saveCount(1, 7);
      drain();
      List records = store.readRecords(1);
      assertEquals(2, records.size());
      assertEquals("main", ((m)records.get(0)).b);
      assertEquals(7, ((m)records.get(0)).d);
      assertEquals("kept", ((m)records.get(1)).b);
      // Saving a count of 0 removes the store's own record, and only "kept" remains.
      store.saveCount(1, 0);
      drain();
      records = store.readRecords(1);
      assertEquals(1, records.size());
      assertEquals("kept", ((m)records.get(0)).b);
   }

   @Test
   public void dbTaskRunsEachCode() throws Exception {
      CrashDatabase store = CrashDatabase.getInstance(context);
      final List<Long> results = new ArrayList<>();
      DbCallback callback = results::add;
      ContentValues values = new ContentValues();
      values.put("_tm", 5);
      // Code 1 inserts a row with _tm 5. Codes 3 and 2 then query and delete it, each giving 1.
      // The two writes of code 4 under 7 give 1 and 2. Code 6 on x and code 5 with no name give 1
      // each.
      DbTask task = new DbTask(store, 1, callback);
      task.setInsertArgs("crash", values);
      go(task);
      task = new DbTask(store, 3, callback);
      task.setQueryArgs(false, "crash", null, "_tm = ?", new String[] {"5"}, null, null, null, null);
      go(task);
      task = new DbTask(store, 2, callback);
      task.setDeleteArgs("crash", "_tm = ?", new String[] {"5"});
      go(task);
      for(String name : new String[] {"x", "y"}) {
         task = new DbTask(store, 4, callback);
         task.setWriteArgs(7, name, new byte[] {1});
         go(task);
      }
      task = new DbTask(store, 6, callback);
      task.setWriteArgs(7, "x", null);
      go(task);
      task = new DbTask(store, 5, callback);
      task.setWriteArgs(7, null, null);
      go(task);
      assertEquals(Arrays.asList(1L, 1L, 1L, 1L, 2L, 1L, 1L), results);
   }

   @Test
   public void poolUploadsAndLogLineIsWrittenLater() throws Exception {
      FNServer server = FNServer.start();
      try {
         UploadPool.uploadUrl = server.url() + "/bugly/upload";
         final boolean[] result = new boolean[1];
         final CountDownLatch done = new CountDownLatch(1);
         UploadPool.getInstance().upload(new byte[] {1, 2}, success -> {
            result[0] = success;
            done.countDown();
         });
         assertTrue(done.await(10, SECONDS));
         assertTrue(result[0]);
         assertArrayEquals(new byte[] {1, 2}, server.crashUploads.get(0));
         // Waits up to about 10 s for the pool to count its finished task down to zero.
         for(int i = 0; i < 100 && UploadPool.getInstance().runningTasks > 0; i++) {
            Thread.sleep(100);
         }
         assertEquals(0, UploadPool.getInstance().runningTasks);
         CrashReportLog.info("line %d", 42);
         // The log line is written on the background runner, so it shows up in MemoryLog only
         // after drain.
         drain();
         assertTrue(MemoryLog.getText().contains("I/CrashReport: line 42\n"));
      } finally {
         server.stop();
      }
   }

   @Test
   public void lockIsHeldUntilReleasedOrStale() {
      assertTrue(ReportUtil.tryLock(context, "l", 10000));
      assertFalse(ReportUtil.tryLock(context, "l", 10000));
      // Backdating the lock file by 20 s puts it past the 10 s limit, so it counts as stale and
      // can be taken again.
      new File(context.getFilesDir(), "l").setLastModified(System.currentTimeMillis() - 20000);
      assertTrue(ReportUtil.tryLock(context, "l", 10000));
      assertFalse(ReportUtil.tryLock(context, "l", 10000));
      // unlock frees the lock at once, without waiting for it to go stale.
      ReportUtil.unlock(context, "l");
      assertTrue(ReportUtil.tryLock(context, "l", 10000));
   }
}
