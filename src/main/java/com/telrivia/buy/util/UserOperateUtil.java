/*
 * Answers login and user questions from values kept by SharedPreferencesUtils: the "isLogin" flag,
 * the serialized user under "userInfo", and the "alreadyReadYinsi" flag.
 */
package com.telrivia.buy.util;

import android.content.Context;

import com.telrivia.buy.entity.UserEntity;

public class UserOperateUtil {

    /**
     * 判断用户是否登录(不提示)
     */
    public static boolean isCurrentLoginNoDialog() {
        // The Boolean from getData is turned into text and parsed back, so a missing flag reads as
        // false.
        String isLogin = SharedPreferencesUtils.getData("isLogin", false).toString();
        return Boolean.parseBoolean(isLogin);
    }

    /**
     * 判断用户是否登录
     */
    public static boolean isCurrentLogin(Context context) {
        // context is not used, so the result is the same as isCurrentLoginNoDialog.
        String isLogin = SharedPreferencesUtils.getData("isLogin", false).toString();
        if (!Boolean.parseBoolean(isLogin)) {
            return false;
        }
        return true;
    }

    /**
     * 获取用户的id
     */
    public static String getUserId() {
        // With no saved user, getUserInfo gives null and the id is the empty string.
        UserEntity user = getUserInfo();
        if (user != null) {
            return String.valueOf(user.id);
        }
        return "";
    }

    public static int getUserLevel() {
        UserEntity user = getUserInfo();
        if (user != null) {
            return user.level;
        }
        return 0;
    }

    /**
     * 获取用户对象
     */
    public static UserEntity getUserInfo() {
        return SharedPreferencesUtils.getBeanFromSp("userInfo");
    }

    /**
     * 用户的大实体存储
     */
    public static void saveUser(UserEntity user) {
        SharedPreferencesUtils.saveBean2Sp(user, "userInfo");
    }

    /**
     * 是否已经阅读过隐私声明
     */
    public static boolean alreadyReadYinsishengming() {
        return (boolean) SharedPreferencesUtils.getData("alreadyReadYinsi", false);
    }
}
