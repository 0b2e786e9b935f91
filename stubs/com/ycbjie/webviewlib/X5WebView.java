// Stands in for ycbjie WebViewLib's X5WebView, on the platform android.webkit.WebView.
package com.ycbjie.webviewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class X5WebView extends WebView {
    private final X5WebChromeClient chromeClient = new X5WebChromeClient(this);
    private final X5WebViewClient viewClient = new X5WebViewClient();

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only JavaScript is switched on here, while WebViewLib's X5WebView configures many more
        // WebSettings.
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(chromeClient);
        setWebViewClient(viewClient);
    }

    public X5WebChromeClient getX5WebChromeClient() {
        return chromeClient;
    }

    public X5WebViewClient getX5WebViewClient() {
        return viewClient;
    }

    /** false: pages cannot open a full-screen video view. */
    public void setShowCustomVideo(boolean show) {
        chromeClient.showCustomVideo = show;
    }
}
