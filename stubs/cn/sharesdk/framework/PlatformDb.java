// Stand-in for ShareSDK's PlatformDb (servers outside this machine): the signed-in user is this device.
package cn.sharesdk.framework;

import android.content.Context;
import android.provider.Settings;
import com.mob.MobSDK;

public class PlatformDb {
    /** The device's ANDROID_ID, or "device" when there is none. */
    public String getUserId() {
        Context c = MobSDK.getContext();
        String id = c == null ? null : Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "device" : id;
    }

    public String getUserName() {
        return "微信用户";
    }

    public String getUserIcon() {
        return "";
    }
}
