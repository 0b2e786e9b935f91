/*
 * The user record read from the login and user info replies; Serializable.
 */
package com.telrivia.buy.entity;

import java.io.Serializable;

public class UserEntity implements Serializable {
    public int id;
    public String nickname;
    public String head;
    public String openid;
    public int level;
}
