package com.tencent.bugly.crashreport.crash;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tencent.bugly.proguard.CrashDatabase;
import com.tencent.bugly.proguard.CrashReportLog;
import com.tencent.bugly.proguard.UploadCallback;
import com.tencent.bugly.proguard.UploadPool;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The crash manager: the crashes stored on the device and their upload.
 */
public final class CrashManager {
    public final Context context;
    public final StoredCrashes storedCrashes;

    public CrashManager(Context context) {
        this.context = context;
        this.storedCrashes = new StoredCrashes(CrashDatabase.getInstance(context));
    }

    /**
     * Starts the upload of the crashes stored on the device.
     */
    public final void uploadStoredCrashes() {
        new LocalCrashUploadThread(this).start();
    }

    /**
     * One stored crash: its row id, time and text. Sorted by time, then by row.
     */
    public static final class StoredCrash implements Comparable<StoredCrash> {
        public long id;
        public long time;
        public String text;

        @Override
        public final int compareTo(StoredCrash other) {
            return this.time != other.time ? (this.time < other.time ? -1 : 1) : (this.id < other.id ? -1 : (this.id == other.id ? 0 : 1));
        }
    }

    /**
     * The stored crashes.
     */
    public static final class StoredCrashes {
        private final CrashDatabase database;

        StoredCrashes(CrashDatabase store) {
            this.database = store;
        }

        /**
         * Stores one crash with its text.
         */
        public final void add(String text) {
            ContentValues values = new ContentValues();
            values.put("_tm", System.currentTimeMillis());
            values.put("_dt", text);
            CrashDatabase.replace(this.database, "crash", values, null);
        }

        public final List<StoredCrash> getAll() {
            List<StoredCrash> crashes = new ArrayList<StoredCrash>();
            Cursor cursor = this.database.query(false, "crash", new String[] {"_id", "_tm", "_dt"}, null, null, null, null, null, null, null);
            if (cursor == null) {
                return crashes;
            }
            while (cursor.moveToNext()) {
                StoredCrash crash = new StoredCrash();
                crash.id = cursor.getLong(0);
                crash.time = cursor.getLong(1);
                crash.text = cursor.getString(2);
                crashes.add(crash);
            }
            cursor.close();
            return crashes;
        }

        /**
         * Uploads crashes through the upload pool and waits up to timeoutMs for the answer (0:
         * until it comes). The uploaded crashes are deleted once the server took them. The three
         * flags are not used by this plain upload.
         */
        public final void upload(final List<StoredCrash> crashes, long timeoutMs, boolean flag1, boolean flag2, boolean flag3) {
            final CountDownLatch done = new CountDownLatch(1);
            try {
                JSONArray body = new JSONArray();
                for (StoredCrash crash : crashes) {
                    body.put(new JSONObject().put("time", crash.time).put("data", crash.text));
                }
                UploadPool.getInstance().upload(body.toString().getBytes("UTF-8"), new UploadCallback() {
                    @Override
                    public void onUploaded(boolean success) {
                        if (success) {
                            for (StoredCrash crash : crashes) {
                                CrashDatabase.delete(StoredCrashes.this.database, "crash", "_id = ?", new String[] {String.valueOf(crash.id)}, null);
                            }
                        }
                        done.countDown();
                    }
                });
                if (timeoutMs > 0) {
                    done.await(timeoutMs, TimeUnit.MILLISECONDS);
                } else {
                    done.await();
                }
            } catch (Exception e) {
                CrashReportLog.logThrowable(e);
            }
        }
    }
}
