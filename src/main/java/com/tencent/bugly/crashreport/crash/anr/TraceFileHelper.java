package com.tencent.bugly.crashreport.crash.anr;

import com.tencent.bugly.proguard.CrashReportLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the system's ANR trace files: for each process a header ("----- pid N at TIME -----"
 * then "Cmd line: NAME"), its threads (a quoted name with tid and state, then the stack up to a
 * blank line) and its end ("----- end N -----").
 */
public class TraceFileHelper {
    private static final Pattern PROCESS = Pattern.compile("^----- pid (\\d+) at (\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d)");
    private static final Pattern THREAD = Pattern.compile("^\"(.*)\" .*tid=(\\d+) (\\S+)");
    private static final Pattern END = Pattern.compile("^----- end (\\d+) -----");

    /**
     * One process's dump: pid, name, time, and threads (name to state, stack, thread id).
     */
    public static class ProcessDump {
        public long pid;
        public String processName;
        public long time;
        public Map<String, String[]> threads;
    }

    /**
     * Hears the parts of a trace file; each answers whether to read on.
     */
    public interface TraceCallback {
        boolean onProcessStart(long pid, long time, String name);

        boolean onThread(String threadName, int threadId, String threadState, String threadStack);

        boolean onProcessEnd(long pid);
    }

    /**
     * The dump of processName in the trace file at path, with its threads when withThreads is
     * set; null when the file holds none.
     */
    public static ProcessDump readProcessDump(String processName, String path, boolean withThreads) {
        ProcessDump info = new ProcessDump();
        readTraceFile(path, new TraceProcessFilter(info, processName, withThreads));
        return info.pid > 0 && info.time > 0 && info.processName != null ? info : null;
    }

    /**
     * Reads the trace file at path through callback until its end or a callback's false.
     */
    public static void readTraceFile(String path, TraceCallback callback) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            long pid = 0;
            long time = 0;
            String line = reader.readLine();
            while (line != null) {
                Matcher matcher;
                String next = reader.readLine();
                if ((matcher = PROCESS.matcher(line)).find()) {
                    pid = Long.parseLong(matcher.group(1));
                    time = format.parse(matcher.group(2)).getTime();
                } else if (line.startsWith("Cmd line: ") && pid > 0) {
                    if (!callback.onProcessStart(pid, time, line.substring(10).trim())) {
                        return;
                    }
                } else if ((matcher = THREAD.matcher(line)).find()) {
                    StringBuilder stack = new StringBuilder();
                    for (; next != null && next.trim().length() > 0; next = reader.readLine()) {
                        stack.append(next.trim()).append('\n');
                    }
                    if (!callback.onThread(matcher.group(1), Integer.parseInt(matcher.group(2)), matcher.group(3), stack.toString())) {
                        return;
                    }
                } else if ((matcher = END.matcher(line)).find()) {
                    pid = 0;
                    if (!callback.onProcessEnd(Long.parseLong(matcher.group(1)))) {
                        return;
                    }
                }
                line = next;
            }
        } catch (Exception e) {
            CrashReportLog.logThrowable(e);
        }
    }
}
