// Stand-in for Bugly (its server is outside this machine): no crash upload, no network.
package com.tencent.bugly;

import android.content.Context;
import com.tencent.bugly.crashreport.CrashReport;

public class Bugly {
    public static void init(Context context, String appId, boolean debug, CrashReport.UserStrategy strategy) {
    }
}
