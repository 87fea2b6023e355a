/*
 * Exercises crash reporting under Robolectric against a local FN server. It covers the once-only
 * start upload of user info, the upload of stored crashes under a file lock, the ANR watchdog and
 * its trace-file reader, and WebView monitoring. Each test gets a fresh server and resets the
 * started flag so that initCrashReport can run again.
 */
package com.tencent.bugly.crashreport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Parcel;
import android.webkit.WebView;

import com.lanvelor.fnsdk.stub.FNServer;
import com.tencent.bugly.crashreport.biz.UserInfoBean;
import com.tencent.bugly.crashreport.biz.UserInfoManager;
import com.tencent.bugly.crashreport.crash.CrashHandler;
import com.tencent.bugly.crashreport.crash.CrashManager;
import com.tencent.bugly.crashreport.crash.anr.AnrWatchdog;
import com.tencent.bugly.crashreport.crash.anr.TraceFileHelper;
import com.tencent.bugly.crashreport.crash.h5.H5JavaScriptInterface;
import com.tencent.bugly.proguard.ReportUtil;
import com.tencent.bugly.proguard.UploadPool;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    /**
     * Holds two process blocks, each opened by a pid header and closed by an end line. Only the
     * second block has the app's package as its command line. That block has two threads: main,
     * Blocked, tid 1; and worker, Waiting, tid 9.
     */
    private static final String TRACE = "----- pid 100 at 2024-05-01 10:00:00 -----\nCmd line: com.other\n\n"
            + "\"main\" prio=5 tid=1 Native\n  at other.Main.run(Main.java:1)\n\n----- end 100 -----\n\n"
            + "----- pid 200 at 2024-05-01 10:00:01 -----\nCmd line: com.tencent.tmgp.zmxyol\n\n"
            + "\"main\" prio=5 tid=1 Blocked\n  at our.Main.loop(Main.java:2)\n\n"
            + "\"worker\" daemon prio=5 tid=9 Waiting\n  at our.Worker.run(Worker.java:3)\n\n----- end 200 -----\n";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept in the cache dir and overwritten by writeTrace, so each test starts from its own
     * content.
     */
    private final File trace = new File(context.getCacheDir(), "traces.txt");
    private FNServer server;

    @Before
    public void setUp() throws Exception {
        server = FNServer.start();
        UploadPool.uploadUrl = server.url() + "/bugly/upload";
        CrashReport.started = false; // another test's start ran in this process
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 100 times, idling the main looper and sleeping 100 ms each round, so about 10 s.
     * It then asserts the condition once more, which fails the test on timeout.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(condition.call());
    }

    private void writeTrace(String text) throws Exception {
        try (FileWriter out = new FileWriter(trace)) {
            out.write(text);
        }
    }

    @Test
    public void startRecordsUploadsAndStampsUserInfo() throws Exception {
        CrashReport.initCrashReport(context);
        CrashReport.initCrashReport(context); // runs once: one start recorded
        final UserInfoManager userInfo = new UserInfoManager(context);
        // The one start must show up under getBeans(true) with an upload time set, and nothing may
        // remain under getBeans(false).
        waitFor(() -> userInfo.getBeans(true).size() == 1);
        assertTrue(userInfo.getBeans(true).get(0).uploadTime > 0);
        assertTrue(userInfo.getBeans(false).isEmpty());
        byte[] body = server.crashUploads.get(0);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(body, 0, body.length);
        // unmarshall leaves the position at the end, so it is rewound before the typed list is
        // read back.
        parcel.setDataPosition(0);
        List<UserInfoBean> sent = parcel.createTypedArrayList(UserInfoBean.CREATOR);
        assertEquals(1, sent.size());
        assertEquals(1, sent.get(0).type);
        assertEquals("1.0", sent.get(0).versionName); // the manifest's version
    }

    @Test
    public void storedCrashesUploadedNewestTwentyUnderLock() throws Exception {
        CrashManager manager = new CrashManager(context);
        CrashHandler handler = new CrashHandler(manager);
        // Stores 25 crashes, e0 through e24, in that order.
        for (int i = 0; i < 25; i++) {
            handler.uncaughtException(Thread.currentThread(), new RuntimeException("e" + i));
        }
        // A task blocked on this latch sits in the upload pool first, so the dispatch stays in
        // progress while the lock is checked.
        final CountDownLatch gate = new CountDownLatch(1);
        UploadPool.getInstance().execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        handler.dispatchStoredCrashes();
        final File lock = new File(context.getFilesDir(), "local_crash_lock");
        // The dispatch holds local_crash_lock as a file; while it exists and is fresh, a second
        // tryLock with a 10 s limit fails.
        waitFor(lock::exists);
        assertFalse(ReportUtil.tryLock(context, "local_crash_lock", 10000));
        gate.countDown();
        // Releasing the gate lets the upload finish, and the lock file is then removed.
        waitFor(() -> !lock.exists());
        JSONArray sent = new JSONArray(new String(server.crashUploads.get(0), "UTF-8"));
        assertEquals(20, sent.length());
        for (int i = 0; i < 20; i++) {
            // Newest first: index 0 holds e24 and index 19 holds e5.
            assertTrue(sent.getJSONObject(i).getString("data").contains(": e" + (24 - i) + "\n"));
        }
        // The five oldest crashes, e0 to e4, are left in the store.
        assertEquals(5, manager.storedCrashes.getAll().size());
    }

    @Test
    public void watchdogStoresOwnProcessDump() throws Exception {
        // Set before the watchdog is built so that it reads the test file.
        AnrWatchdog.traceFile = trace.getPath();
        final CrashManager manager = new CrashManager(context);
        AnrWatchdog watchdog = new AnrWatchdog(context, manager);
        writeTrace(TRACE);
        watchdog.start();
        waitFor(() -> manager.storedCrashes.getAll().size() == 1);
        String text = manager.storedCrashes.getAll().get(0).text;
        // The stored text begins with the ANR line for the app's package, then the main thread's
        // state, then its first frame; the other process's stack is left out.
        assertTrue(text.startsWith("ANR in com.tencent.tmgp.zmxyol\nBlocked\nat our.Main.loop"));
        assertFalse(text.contains("other.Main"));
    }

    @Test
    public void traceReaderEdgeCases() throws Exception {
        String pkg = context.getPackageName();
        writeTrace(TRACE);
        // An unknown package and a missing file both give null rather than an exception.
        assertNull(TraceFileHelper.readProcessDump("com.absent", trace.getPath(), true));
        assertNull(TraceFileHelper.readProcessDump(pkg, trace.getPath() + ".missing", true));
        // With false only the header is read: pid 200 is found, but no thread map is built.
        TraceFileHelper.ProcessDump header = TraceFileHelper.readProcessDump(pkg, trace.getPath(), false);
        assertEquals(200, header.pid);
        assertNull(header.threads);
        TraceFileHelper.ProcessDump full = TraceFileHelper.readProcessDump(pkg, trace.getPath(), true);
        assertEquals(2, full.threads.size());
        // Each thread maps by name to its state, its stack lines and its tid.
        assertArrayEquals(new String[] {"Waiting", "at our.Worker.run(Worker.java:3)\n", "9"}, full.threads.get("worker"));
        // a process whose header time is malformed is skipped with its threads
        writeTrace(TRACE.replace("10:00:01", "10:00"));
        assertNull(TraceFileHelper.readProcessDump(pkg, trace.getPath(), true));
        // the last thread's stack may end with the file
        writeTrace(TRACE.substring(0, TRACE.indexOf("\n\n\"worker\"")));
        assertEquals("at our.Main.loop(Main.java:2)\n", TraceFileHelper.readProcessDump(pkg, trace.getPath(), true).threads.get("main")[1]);
    }

    @Test
    public void webViewWrappedAndMonitored() {
        WebView webView = new WebView(context);
        // The call turns on JavaScript, registers the H5 interface under MONITOR_NAME, and returns
        // a wrapper whose loadUrl reaches the WebView.
        CrashReport.WebViewInterface view = CrashReport.monitorWebView(webView);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(webView).getJavascriptInterface(CrashReport.MONITOR_NAME) instanceof H5JavaScriptInterface);
        view.loadUrl("http://127.0.0.1/page");
        assertEquals("http://127.0.0.1/page", view.getUrl());
    }
}
