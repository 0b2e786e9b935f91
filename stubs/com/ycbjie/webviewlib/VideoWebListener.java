// Stands in for ycbjie WebViewLib's VideoWebListener: full-screen video events.
package com.ycbjie.webviewlib;

public interface VideoWebListener {
    void showVideoFullView();

    void hindVideoFullView();

    void showWebView();

    void hindWebView();
}
