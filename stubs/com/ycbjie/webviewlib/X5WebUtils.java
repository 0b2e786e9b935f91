// Stands in for ycbjie WebViewLib's X5WebUtils; the platform WebView needs no core download or init.
package com.ycbjie.webviewlib;

import android.content.Context;

public class X5WebUtils {
    public static void init(Context context) {
    }
}
