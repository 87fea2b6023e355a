/*
 * Runs on its own thread to upload the crashes held in the manager's storedCrashes under the
 * "local_crash_lock" lock. It reads all entries, caps the batch at 20, uploads it, then releases
 * the lock.
 */
package com.tencent.bugly.crashreport.crash;

import com.tencent.bugly.proguard.CrashReportLog;
import com.tencent.bugly.proguard.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class LocalCrashUploadThread extends Thread {
    private CrashManager crashManager;

    LocalCrashUploadThread(CrashManager crashManager) {
        this.crashManager = crashManager;
    }

    @Override
    public final void run() {
        // If tryLock returns false, the thread ends without reading or uploading anything.
        if (ReportUtil.tryLock(crashManager.context, "local_crash_lock", 10000L)) {
            List crashList = crashManager.storedCrashes.getAll();
            if (crashList != null && crashList.size() > 0) {
                CrashReportLog.info("Size of crash list: %s", Integer.valueOf(crashList.size()));
                List uploadList = crashList;
                if (crashList.size() > 20) {
                    // keep only the last 20 entries after sorting
                    uploadList = new ArrayList();
                    Collections.sort(crashList);
                    // With 25 entries sorted by their natural order, i from 0 to 19 picks sorted
                    // indices 24 down to 5, so the batch lists the highest-sorting entries first.
                    for (int i = 0; i < 20; i++) {
                        uploadList.add(crashList.get((crashList.size() - 1) - i));
                    }
                }
                // With 20 or fewer entries, the batch is the unsorted list exactly as getAll
                // returned it.
                crashManager.storedCrashes.upload(uploadList, 0L, false, false, false);
            }
            // Reached whether the list was null, empty or uploaded, so the lock is released on
            // each of those paths.
            ReportUtil.unlock(crashManager.context, "local_crash_lock");
        }
    }
}
