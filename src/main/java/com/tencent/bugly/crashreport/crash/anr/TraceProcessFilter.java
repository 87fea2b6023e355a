package com.tencent.bugly.crashreport.crash.anr;

import com.tencent.bugly.proguard.CrashReportLog;

import java.util.HashMap;

final class TraceProcessFilter implements TraceFileHelper.b {
    private TraceFileHelper.a traceInfo;
    private String processName;
    private boolean keepUnmatched;

    TraceProcessFilter(TraceFileHelper.a traceInfo, String processName, boolean keepUnmatched) {
        this.traceInfo = traceInfo;
        this.processName = processName;
        this.keepUnmatched = keepUnmatched;
    }

    @Override
    public final boolean a(long pid, long time, String name) {
        CrashReportLog.info("new process %s", name);
        if (!name.equals(processName)) {
            return true;
        }
        traceInfo.a = pid;
        traceInfo.b = name;
        traceInfo.c = time;
        return keepUnmatched;
    }

    @Override
    public final boolean a(String threadName, int threadId, String threadState, String threadStack) {
        CrashReportLog.info("new thread %s", threadName);
        if (traceInfo.a > 0 && traceInfo.c > 0 && traceInfo.b != null) {
            if (traceInfo.d == null) {
                traceInfo.d = new HashMap<>();
            }
            traceInfo.d.put(threadName, new String[]{threadState, threadStack, threadId + ""});
        }
        return true;
    }

    @Override
    public final boolean a(long pid) {
        CrashReportLog.info("process end %d", Long.valueOf(pid));
        if (traceInfo.a > 0 && traceInfo.c > 0 && traceInfo.b != null) {
            return false;
        }
        return true;
    }
}
