// Stand-in for OkGo's PostRequest: a form POST of the params.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;
import java.util.List;
import java.util.Map;
import okhttp3.FormBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) { super(url); }

    @Override protected void build(okhttp3.Request.Builder builder) {
        // Always a form here, while OkGo can also post multipart, JSON or string bodies.
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet())
            for (String v : e.getValue()) form.add(e.getKey(), v);
        builder.url(url).post(form.build());
    }
}
