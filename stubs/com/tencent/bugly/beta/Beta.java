// Stand-in for Bugly's Beta (its server is outside this machine): never finds an upgrade.
package com.tencent.bugly.beta;

public class Beta {
    public static void checkUpgrade(boolean isManual, boolean isSilence) {
    }
}
