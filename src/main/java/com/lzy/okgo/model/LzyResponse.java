package com.lzy.okgo.model;

import java.io.Serializable;

/** The server's reply: code 200 is success, otherwise msg says why. */
public class LzyResponse<T> implements Serializable {
    public int code;
    public String msg;
    public T data;
}
