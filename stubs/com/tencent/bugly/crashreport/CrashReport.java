// Stand-in for Bugly's CrashReport (its server is outside this machine): nothing is reported.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void setUserSceneTag(Context context, int tagId) {
    }

    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public void setUploadProcess(boolean upload) {
        }
    }
}
