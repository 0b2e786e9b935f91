// Stands in for ycbjie WebViewLib's X5WebViewClient: page end and errors of the main page.
package com.ycbjie.webviewlib;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Calls the listener's hindProgressBar at page end and passes it main-frame error and HTTP status
 * codes.
 */
public class X5WebViewClient extends WebViewClient {
    private InterWebListener webListener;

    public void setWebListener(InterWebListener listener) {
        webListener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (webListener != null) webListener.hindProgressBar();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (webListener != null && request.isForMainFrame()) webListener.showErrorView(error.getErrorCode());
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        if (webListener != null && request.isForMainFrame()) webListener.showErrorView(response.getStatusCode());
    }
}
