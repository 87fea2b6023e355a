package com.tencent.bugly.crashreport.crash;

import com.tencent.bugly.proguard.x;
import com.tencent.bugly.proguard.z;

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
        if (z.a(crashManager.context, "local_crash_lock", 10000L)) {
            List crashList = crashManager.storedCrashes.getAll();
            if (crashList != null && crashList.size() > 0) {
                x.c("Size of crash list: %s", Integer.valueOf(crashList.size()));
                int size = crashList.size();
                List uploadList = crashList;
                if (((long) size) > 20) {
                    // keep only the last 20 entries after sorting
                    uploadList = new ArrayList();
                    Collections.sort(crashList);
                    for (int i = 0; ((long) i) < 20; i++) {
                        uploadList.add(crashList.get((crashList.size() - 1) - i));
                    }
                }
                crashManager.storedCrashes.upload(uploadList, 0L, false, false, false);
            }
            z.b(crashManager.context, "local_crash_lock");
        }
    }
}
