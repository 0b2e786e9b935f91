package com.lzy.okgo.model;

import java.io.Serializable;

/** A page of a list. */
public class BaseListEntity<T> implements Serializable {
    public T data;
}
