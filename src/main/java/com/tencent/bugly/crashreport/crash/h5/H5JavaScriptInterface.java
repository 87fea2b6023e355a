package com.tencent.bugly.crashreport.crash.h5;

/**
 * The object page scripts see under the script monitor's name in a monitored WebView.
 */
public class H5JavaScriptInterface {
}
