// Stand-in for utilcode's AntiShakeUtils (absent from utilcodex): rejects a repeated click on a view.
package com.blankj.utilcode.util;

import android.os.SystemClock;
import android.view.View;
import java.util.Map;
import java.util.WeakHashMap;

public class AntiShakeUtils {
    private static final Map<View, Long> LAST_CLICK = new WeakHashMap<>();

    /** False when the same view was last validly clicked less than duration ms ago. */
    public static boolean isValid(View view, long duration) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CLICK.get(view);
        if (last != null && now - last < duration) return false;
        LAST_CLICK.put(view, now);
        return true;
    }
}
