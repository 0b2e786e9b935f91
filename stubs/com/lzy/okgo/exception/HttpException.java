// Stand-in for OkGo's HttpException: a reply whose status is not 2xx.
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {
    public HttpException(String message) { super(message); }
}
