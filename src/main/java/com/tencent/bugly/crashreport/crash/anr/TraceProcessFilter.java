/*
 * Handles trace-file parse callbacks by filling a shared ProcessDump with the process whose name
 * equals processName and the threads reported after it. onProcessStart records the matching
 * process's pid, name and time. onThread stores threads only once those fields are set. After that
 * point, onProcessEnd returns false instead of true.
 */
package com.tencent.bugly.crashreport.crash.anr;

import com.tencent.bugly.proguard.CrashReportLog;

import java.util.HashMap;

final class TraceProcessFilter implements TraceFileHelper.TraceCallback {
    private TraceFileHelper.ProcessDump traceInfo;
    private String processName;
    private boolean keepUnmatched;

    TraceProcessFilter(TraceFileHelper.ProcessDump traceInfo, String processName, boolean keepUnmatched) {
        this.traceInfo = traceInfo;
        this.processName = processName;
        this.keepUnmatched = keepUnmatched;
    }

    @Override
    public final boolean onProcessStart(long pid, long time, String name) {
        CrashReportLog.info("new process %s", name);
        if (!name.equals(processName)) {
            return true;
        }
        traceInfo.pid = pid;
        traceInfo.processName = name;
        traceInfo.time = time;
        return keepUnmatched;
    }

    @Override
    public final boolean onThread(String threadName, int threadId, String threadState, String threadStack) {
        CrashReportLog.info("new thread %s", threadName);
        // Threads are kept only after a matching process has set a positive pid, a positive time
        // and a name; threads reported before that are dropped.
        if (traceInfo.pid > 0 && traceInfo.time > 0 && traceInfo.processName != null) {
            if (traceInfo.threads == null) {
                traceInfo.threads = new HashMap<>();
            }
            // Keyed by thread name, so a repeated name overwrites the earlier entry; the value
            // holds state, stack and the id as decimal text, e.g. id 12 becomes "12".
            traceInfo.threads.put(threadName, new String[]{threadState, threadStack, threadId + ""});
        }
        return true;
    }

    @Override
    public final boolean onProcessEnd(long pid) {
        CrashReportLog.info("process end %d", Long.valueOf(pid));
        // Returns false once a matching process has been recorded, and true while none has.
        if (traceInfo.pid > 0 && traceInfo.time > 0 && traceInfo.processName != null) {
            return false;
        }
        return true;
    }
}
