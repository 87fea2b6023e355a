/*
 * Wraps an Android WebView so that it can be used as a CrashReport.WebViewInterface. Each method
 * forwards to the wrapped view to read its URL or content description, load a URL, change its
 * JavaScript setting or attach an H5JavaScriptInterface.
 */
package com.tencent.bugly.crashreport;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tencent.bugly.crashreport.crash.h5.H5JavaScriptInterface;

final class WebViewWrapper implements CrashReport.WebViewInterface {
    /**
     * Set only by the constructor and used by every method, so a null view throws
     * NullPointerException on the first call.
     */
    private WebView webView;

    WebViewWrapper(WebView webView) {
        this.webView = webView;
    }

    @Override
    public final String getUrl() {
        return this.webView.getUrl();
    }

    @Override
    public final void setJavaScriptEnabled(boolean enable) {
        WebSettings webSettings = this.webView.getSettings();
        if (!webSettings.getJavaScriptEnabled()) {
            webSettings.setJavaScriptEnabled(true);
        }
    }

    @Override
    public final void loadUrl(String url) {
        this.webView.loadUrl(url);
    }

    @Override
    public final void addJavascriptInterface(H5JavaScriptInterface obj, String interfaceName) {
        this.webView.addJavascriptInterface(obj, interfaceName);
    }

    @Override
    public final CharSequence getContentDescription() {
        return this.webView.getContentDescription();
    }
}
