// Stand-in for OkGo's OkGo: the global client, common headers and retry count, on OkHttp.
package com.lzy.okgo;

import android.app.Application;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private OkHttpClient client;
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private int retryCount;

    public static OkGo getInstance() { return INSTANCE; }

    public static <T> PostRequest<T> post(String url) { return new PostRequest<>(url); }

    public static <T> GetRequest<T> get(String url) { return new GetRequest<>(url); }

    /**
     * init keeps nothing here, while OkGo stores the application for its getContext; setCacheTime
     * is likewise ignored, unlike OkGo, which keeps it as the default cache time.
     */
    public OkGo init(Application app) { return this; }

    public OkGo setOkHttpClient(OkHttpClient client) { this.client = client; return this; }

    /** Only NO_CACHE exists: replies are never cached. */
    public OkGo setCacheMode(CacheMode mode) { return this; }

    public OkGo setCacheTime(long time) { return this; }

    public OkGo addCommonHeaders(HttpHeaders headers) { commonHeaders.headersMap.putAll(headers.headersMap); return this; }

    public OkGo setRetryCount(int count) { retryCount = count; return this; }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    public HttpHeaders getCommonHeaders() { return commonHeaders; }

    public int getRetryCount() { return retryCount; }
}
