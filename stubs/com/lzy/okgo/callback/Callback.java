// Stand-in for OkGo's Callback, with onEmpty and onNoMoreData added.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

@SuppressWarnings("rawtypes")
public interface Callback<T> {
    /** Main thread, before the call. */
    void onStart(Request<T, ? extends Request> request);

    /** Background thread; throw EmptyException for an empty list. */
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onEmpty(Response<T> response);

    void onNoMoreData(Response<T> response);

    void onFinish();

    void downloadProgress(Progress progress);
}
