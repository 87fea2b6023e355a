package com.tencent.bugly.crashreport;

import android.content.Context;
import android.webkit.WebView;

import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.crashreport.biz.UserInfoStart;
import com.tencent.bugly.crashreport.common.info.AppInfo;
import com.tencent.bugly.crashreport.crash.CrashHandler;
import com.tencent.bugly.crashreport.crash.CrashManager;
import com.tencent.bugly.crashreport.crash.anr.AnrWatchdog;
import com.tencent.bugly.crashreport.crash.h5.H5JavaScriptInterface;

public class CrashReport {
    /** The name page scripts see the monitor's interface under. */
    public static final String MONITOR_NAME = "exceptionMonitor";

    static boolean started;

    public interface WebViewInterface {
        String getUrl();

        void setJavaScriptEnabled(boolean enable);

        void loadUrl(String url);

        void addJavascriptInterface(H5JavaScriptInterface obj, String interfaceName);

        CharSequence getContentDescription();
    }

    /**
     * Sets the crash parts going, once, from the launcher Activity: the user-info start, the crash
     * handler, the ANR watchdog and the upload of the crashes stored on the device.
     */
    public static synchronized void initCrashReport(Context context) {
        if (started) {
            return;
        }
        started = true;
        AppInfo.init(context);
        UserInfoStart.post(context, new BuglyStrategy());
        CrashManager crashManager = new CrashManager(context);
        CrashHandler crashHandler = new CrashHandler(crashManager);
        crashHandler.install();
        new AnrWatchdog(context, crashManager).start();
        crashHandler.dispatchStoredCrashes();
    }

    /**
     * Wraps webView for the script monitor: script turned on and the monitor's interface added.
     */
    public static WebViewInterface monitorWebView(WebView webView) {
        WebViewInterface view = new WebViewWrapper(webView);
        view.setJavaScriptEnabled(true);
        view.addJavascriptInterface(new H5JavaScriptInterface(), MONITOR_NAME);
        return view;
    }
}
