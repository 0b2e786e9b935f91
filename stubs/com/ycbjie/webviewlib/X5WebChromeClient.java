// Stands in for ycbjie WebViewLib's X5WebChromeClient: progress, title and full-screen video.
package com.ycbjie.webviewlib;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class X5WebChromeClient extends WebChromeClient {
    private final WebView webView;
    private InterWebListener webListener;
    private VideoWebListener videoListener;
    boolean showCustomVideo = true;
    private View customView;
    private CustomViewCallback customCallback;

    X5WebChromeClient(WebView webView) {
        this.webView = webView;
    }

    public void setWebListener(InterWebListener listener) {
        webListener = listener;
    }

    public void setVideoWebListener(VideoWebListener listener) {
        videoListener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (webListener == null) return;
        webListener.startProgress(newProgress);
        if (newProgress >= 100) webListener.hindProgressBar();
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (webListener != null && title != null) webListener.showTitle(title);
    }

    /** Lays the video over the whole content area and hides the page. */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Unlike WebViewLib's client, this puts the video in no full-screen window and leaves the
        // screen orientation as it is; it only covers the content area.
        if (!showCustomVideo || customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        ViewGroup content = webView.getRootView().findViewById(android.R.id.content);
        if (content == null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customCallback = callback;
        content.addView(view, new ViewGroup.LayoutParams(-1, -1));
        webView.setVisibility(View.GONE);
        if (videoListener != null) {
            videoListener.showVideoFullView();
            videoListener.hindWebView();
        }
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) return;
        ViewGroup parent = (ViewGroup) customView.getParent();
        if (parent != null) parent.removeView(customView);
        customView = null;
        customCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
        if (videoListener != null) {
            videoListener.hindVideoFullView();
            videoListener.showWebView();
        }
    }

    public boolean inCustomView() {
        return customView != null;
    }

    public void hideCustomView() {
        onHideCustomView();
    }

    public void removeVideoView() {
        onHideCustomView();
    }
}
