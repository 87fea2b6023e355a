package com.tencent.bugly.crashreport;

import android.content.Context;
import android.webkit.WebView;

import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.crashreport.crash.c;
import com.tencent.bugly.crashreport.crash.d;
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
        com.tencent.bugly.crashreport.common.info.a.a(context);
        com.tencent.bugly.crashreport.biz.b.a(context, new BuglyStrategy());
        c crashManager = new c(context);
        d crashHandler = new d(crashManager);
        crashHandler.a();
        new com.tencent.bugly.crashreport.crash.anr.b(context, crashManager).a();
        crashHandler.b();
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
