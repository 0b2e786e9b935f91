// Stand-in for OkGo's SPCookieStore: keeps cookies in SharedPreferences, as Set-Cookie strings keyed by domain, path and name.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SPCookieStore {
    private final SharedPreferences prefs;

    public SPCookieStore(Context context) { prefs = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE); }

    public synchronized void save(List<Cookie> cookies) {
        SharedPreferences.Editor e = prefs.edit();
        for (Cookie c : cookies) {
            // Cookies are kept as header strings and parsed again on every load, while OkGo's
            // store keeps serialized Cookie objects cached in memory.
            String key = c.domain() + "|" + c.path() + "|" + c.name();
            if (c.expiresAt() < System.currentTimeMillis()) e.remove(key);
            else e.putString(key, c.toString());
        }
        e.apply();
    }

    public synchronized List<Cookie> load(HttpUrl url) {
        List<Cookie> out = new ArrayList<>();
        for (Map.Entry<String, ?> en : prefs.getAll().entrySet()) {
            String domain = en.getKey().substring(0, en.getKey().indexOf('|'));
            Cookie c = Cookie.parse(new HttpUrl.Builder().scheme("http").host(domain).build(), String.valueOf(en.getValue()));
            if (c == null || c.expiresAt() < System.currentTimeMillis()) prefs.edit().remove(en.getKey()).apply();
            else if (c.matches(url)) out.add(c);
        }
        return out;
    }
}
