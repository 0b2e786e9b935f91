// Stand-in for MobSDK (Mob's server is outside this machine): keeps the context for ShareSDK, no network.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
