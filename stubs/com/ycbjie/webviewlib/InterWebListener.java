// Stands in for ycbjie WebViewLib's InterWebListener: page events for the hosting screen.
package com.ycbjie.webviewlib;

public interface InterWebListener {
    void showTitle(String title);

    void startProgress(int newProgress);

    void hindProgressBar();

    /** type: a WebViewClient.ERROR_* code, or the HTTP status of the main page. */
    void showErrorView(int type);
}
