// Stand-in for ShareSDK's Platform (its and WeChat's servers are outside this machine): sign-in and
// share succeed locally, answering the listener on the main thread; nothing goes over the network.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean authorised;

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    /**
     * SSOSetting ignores its flag in this stub, while ShareSDK uses it to turn off sign-in through
     * the installed client.
     */
    public void SSOSetting(boolean disable) {
    }

    /** Signs in as this device's user (see PlatformDb). */
    public void showUser(String account) {
        authorised = true;
        complete(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        complete(ACTION_SHARE);
    }

    public boolean isAuthValid() {
        return authorised;
    }

    public void removeAccount(boolean removeCookie) {
        authorised = false;
    }

    public PlatformDb getDb() {
        return db;
    }

    private void complete(int action) {
        PlatformActionListener l = listener;
        // onComplete always gets an empty map here, unlike ShareSDK's showUser, which passes the
        // user's profile fields.
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onComplete(this, action, new HashMap<>()));
    }

    public static class ShareParams {
        private int shareType;
        private String text, title, url, imageUrl;
        private Bitmap imageData;

        public int getShareType() { return shareType; }
        public void setShareType(int v) { shareType = v; }
        public String getText() { return text; }
        public void setText(String v) { text = v; }
        public String getTitle() { return title; }
        public void setTitle(String v) { title = v; }
        public String getUrl() { return url; }
        public void setUrl(String v) { url = v; }
        public String getImageUrl() { return imageUrl; }
        public void setImageUrl(String v) { imageUrl = v; }
        public Bitmap getImageData() { return imageData; }
        public void setImageData(Bitmap v) { imageData = v; }
    }
}
