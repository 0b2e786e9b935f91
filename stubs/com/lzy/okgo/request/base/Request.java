// Stand-in for OkGo's Request: params, tag and an asynchronous call on OkHttp with result dispatch.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.exception.EmptyException;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;
import java.io.IOException;
import java.util.Map;
import okhttp3.Call;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected Object tag;

    protected Request(String url) { this.url = url; }

    public HttpParams getParams() { return params; }

    public R params(String key, String value) { params.put(key, value); return (R) this; }

    public R params(String key, int value) { return params(key, String.valueOf(value)); }

    public R tag(Object tag) { this.tag = tag; return (R) this; }

    /** Sets the URL and method (with the params) on the builder. */
    protected abstract void build(okhttp3.Request.Builder builder);

    public void execute(Callback<T> callback) {
        // This runs on the calling thread, while OkGo posts onStart to the main thread.
        callback.onStart(this);
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().tag(tag);
        for (Map.Entry<String, String> h : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) b.header(h.getKey(), h.getValue());
        build(b);
        enqueue(OkGo.getInstance().getOkHttpClient().newCall(b.build()), OkGo.getInstance().getRetryCount(), callback);
    }

    private void enqueue(Call call, int retries, Callback<T> cb) {
        call.enqueue(new okhttp3.Callback() {
            @Override public void onFailure(Call c, IOException e) {
                if (retries > 0 && !c.isCanceled()) enqueue(c.clone(), retries - 1, cb);
                else deliver(cb, new Response<>(null, e), 1);
            }

            @Override public void onResponse(Call c, okhttp3.Response raw) {
                Response<T> res;
                int kind = 0;
                try (okhttp3.Response r = raw) {
                    // Every status outside 2xx fails here, while OkGo fails only 404 and 5xx and
                    // passes other codes to convertResponse.
                    if (!r.isSuccessful()) throw new HttpException("HTTP " + r.code() + " " + r.message());
                    res = new Response<>(cb.convertResponse(r), null);
                } catch (EmptyException e) {
                    res = new Response<>(null, e);
                    kind = e.noMoreData ? 3 : 2;
                } catch (Throwable t) {
                    res = new Response<>(null, t);
                    kind = 1;
                }
                deliver(cb, res, kind);
            }
        });
    }

    private static <T> void deliver(Callback<T> cb, Response<T> res, int kind) {
        HttpUtils.runOnUiThread(() -> {
            if (kind == 0) cb.onSuccess(res);
            else if (kind == 1) cb.onError(res);
            else if (kind == 2) cb.onEmpty(res);
            else cb.onNoMoreData(res);
            cb.onFinish();
        });
    }
}
