// Stand-in for OkGo's AbsCallback: every callback but convertResponse does nothing by default.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

@SuppressWarnings("rawtypes")
public abstract class AbsCallback<T> implements Callback<T> {
    @Override public void onStart(Request<T, ? extends Request> request) {}

    @Override public void onSuccess(Response<T> response) {}

    /**
     * Does nothing here, while OkGo's AbsCallback prints the exception's stack trace.
     */
    @Override public void onError(Response<T> response) {}

    @Override public void onEmpty(Response<T> response) {}

    @Override public void onNoMoreData(Response<T> response) {}

    @Override public void onFinish() {}

    @Override public void downloadProgress(Progress progress) {}
}
