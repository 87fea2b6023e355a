package com.tencent.bugly.crashreport.crash;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tencent.bugly.proguard.p;
import com.tencent.bugly.proguard.t;
import com.tencent.bugly.proguard.u;
import com.tencent.bugly.proguard.x;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The crash manager: the crashes stored on the device and their upload.
 */
public final class c {
    public final Context q;
    public final a storedCrashes;

    public c(Context context) {
        this.q = context;
        this.storedCrashes = new a(p.a(context));
    }

    /**
     * Starts the upload of the crashes stored on the device.
     */
    public final void b() {
        new LocalCrashUploadThread(this).start();
    }

    /**
     * One stored crash: row a, time b, text c. Sorted by time, then by row.
     */
    public static final class b implements Comparable<b> {
        public long a;
        public long b;
        public String c;

        @Override
        public final int compareTo(b other) {
            return this.b != other.b ? (this.b < other.b ? -1 : 1) : (this.a < other.a ? -1 : (this.a == other.a ? 0 : 1));
        }
    }

    /**
     * The stored crashes.
     */
    public static final class a {
        private final p a;

        a(p store) {
            this.a = store;
        }

        /**
         * Stores one crash with its text.
         */
        public final void a(String text) {
            ContentValues values = new ContentValues();
            values.put("_tm", System.currentTimeMillis());
            values.put("_dt", text);
            p.replace(this.a, "crash", values, null);
        }

        public final List a() {
            List<b> crashes = new ArrayList<b>();
            Cursor cursor = this.a.a(false, "crash", new String[] {"_id", "_tm", "_dt"}, null, null, null, null, null, null, null);
            if (cursor == null) {
                return crashes;
            }
            while (cursor.moveToNext()) {
                b crash = new b();
                crash.a = cursor.getLong(0);
                crash.b = cursor.getLong(1);
                crash.c = cursor.getString(2);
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
        public final void a(final List crashes, long timeoutMs, boolean flag1, boolean flag2, boolean flag3) {
            final CountDownLatch done = new CountDownLatch(1);
            try {
                JSONArray body = new JSONArray();
                for (Object crash : crashes) {
                    body.put(new JSONObject().put("time", ((b) crash).b).put("data", ((b) crash).c));
                }
                u.a().a(body.toString().getBytes("UTF-8"), new t() {
                    @Override
                    public void a(boolean success) {
                        if (success) {
                            for (Object crash : crashes) {
                                p.delete(a.this.a, "crash", "_id = ?", new String[] {String.valueOf(((b) crash).a)}, null);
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
                x.a(e);
            }
        }
    }
}
