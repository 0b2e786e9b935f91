// Not in OkGo: thrown by a converter for a successful but empty list; dispatched to onEmpty or onNoMoreData.
package com.lzy.okgo.exception;

public class EmptyException extends Exception {
    public final boolean noMoreData;

    public EmptyException(boolean noMoreData) {
        super(noMoreData ? "no more data" : "empty");
        this.noMoreData = noMoreData;
    }
}
