/*
 * A plain holder of two strings, a status and a time.
 */
package com.lzy.okgo.model;

public class ExpressEntity {
    public String status;
    public String time;
}
