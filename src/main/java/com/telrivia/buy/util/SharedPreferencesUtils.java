/*
 * Wraps one SharedPreferences file held in a static field. Simple values are stored with the typed
 * setters, other objects and lists as Gson JSON text, and whole beans as Base64 of their
 * Java-serialized bytes. getInstance must run before any other call, because only the constructor
 * sets that file, and every later static call reads and writes it. Saving a user bean under
 * "userInfo" also copies a few of its fields into separate keys, or clears those keys when the
 * login flag is off.
 */
package com.telrivia.buy.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.telrivia.buy.entity.UserEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SharedPreferencesUtils {
    protected static SharedPreferencesUtils mSpUtil;
    private static SharedPreferences sp;

    public static final String SHARED_NAME = "spname";

    /**
     * 保存在手机里面的文件名
     */

    private SharedPreferencesUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call creates the instance and picks the file. Later calls with another name
     * or context are ignored.
     */
    public static void getInstance(Context context, String name) {
        if (mSpUtil == null) {
            mSpUtil = new SharedPreferencesUtils(context, name);
        }
    }

    /**
     * Returns false without writing when data is null. Otherwise the simple name of the runtime
     * class picks the typed put: 5 goes to putInt, while a user object is stored as its JSON text.
     */
    public static boolean putData(String key, Object data) {
        boolean isSuccess = false;
        if (data == null) {
            return isSuccess;
        }
        SharedPreferences.Editor editor = sp.edit();
        String type = data.getClass().getSimpleName();
        try {
            switch (type) {
                case "Integer":
                    Integer integer = (Integer) data;
                    editor.putInt(key, integer);
                    break;
                case "Boolean":
                    Boolean b = (Boolean) data;
                    editor.putBoolean(key, b);
                    break;
                case "String":
                    String s = (String) data;
                    editor.putString(key, s);
                    break;
                case "Float":
                    Float f = (Float) data;
                    editor.putFloat(key, f);
                    break;
                case "Long":
                    Long l = (Long) data;
                    editor.putLong(key, l);
                    break;
                default:
                    Gson gson = new Gson();
                    editor.putString(key, gson.toJson(data));
            }
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        // apply saves in the background and returns at once, so a true result means the value was
        // staged, not that it has reached disk.
        editor.apply();
        return isSuccess;
    }

    /**
     * defaultObject must not be null, because its class chooses the getter and it is the value
     * returned when the key is missing. For example, getData("isLogin", false) gives false until
     * true is stored.
     */
    public static Object getData(String key, Object defaultObject) {
        String type = defaultObject.getClass().getSimpleName();
        try {
            switch (type) {
                case "Integer":
                    defaultObject = sp.getInt(key, (Integer) defaultObject);
                    break;
                case "Boolean":
                    defaultObject = sp.getBoolean(key, (Boolean) defaultObject);
                    break;
                case "String":
                    defaultObject = sp.getString(key, (String) defaultObject);
                    break;
                case "Float":
                    defaultObject = sp.getFloat(key, (Float) defaultObject);
                    break;
                case "Long":
                    defaultObject = sp.getLong(key, (Long) defaultObject);
                    break;
                default:
                    Gson gson = new Gson();
                    String str = sp.getString(key, "");
                    if (!str.equals("") && str.length() > 0) {
                        defaultObject = gson.fromJson(str, defaultObject.getClass());
                    }
            }
        } catch (Exception e) {
            // A value stored with another type, such as a String under a key read with an Integer
            // default, makes the typed getter throw, and the method then returns null instead of
            // the default.
            defaultObject = null;
            e.printStackTrace();
        }
        return defaultObject;
    }

    /**
     * The first element's class decides how every element is added, so an empty list throws before
     * the editor is made. An element of a different type fails its cast, which makes the method
     * return false. The whole list is kept as one JSON array string.
     */
    public static <T> boolean putListData(String key, List<T> list) {
        boolean isSuccess = false;
        String type = list.get(0).getClass().getSimpleName();
        SharedPreferences.Editor editor = sp.edit();
        JsonArray gsonArray = new JsonArray();
        try {
            switch (type) {
                case "Integer":
                    for (int i = 0; i < list.size(); i++) {
                        gsonArray.add((Integer) list.get(i));
                    }
                    break;
                case "Boolean":
                    for (int i = 0; i < list.size(); i++) {
                        gsonArray.add((Boolean) list.get(i));
                    }
                    break;
                case "String":
                    for (int i = 0; i < list.size(); i++) {
                        gsonArray.add((String) list.get(i));
                    }
                    break;
                case "Float":
                    for (int i = 0; i < list.size(); i++) {
                        gsonArray.add((Float) list.get(i));
                    }
                    break;
                case "Long":
                    for (int i = 0; i < list.size(); i++) {
                        gsonArray.add((Long) list.get(i));
                    }
                    break;
                default:
                    Gson gson = new Gson();
                    for (int i = 0; i < list.size(); i++) {
                        gsonArray.add(gson.toJsonTree(list.get(i)));
                    }
            }
            editor.putString(key, gsonArray.toString());
            isSuccess = true;
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        editor.apply();
        return isSuccess;
    }

    /**
     * Returns an empty list when nothing is stored. Otherwise each array element is converted to
     * cls with Gson. A stored string that is not a JSON array throws to the caller, because
     * nothing here catches it.
     */
    public static <T> List<T> getListData(String key, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        Gson gson = new Gson();
        String str = sp.getString(key, "");
        if (!str.equals("") && str.length() > 0) {
            JsonArray gsonArray = new JsonParser().parse(str).getAsJsonArray();
            for (JsonElement element : gsonArray) {
                T obj = gson.fromJson(element, cls);
                list.add(obj);
            }
        }
        return list;
    }

    /**
     * Stores t as Base64 text of its Java-serialized bytes, so t must be Serializable. A write
     * failure is only printed, and the key keeps its old value.
     */
    public static <T> void saveBean2Sp(T t, String key) {
        ByteArrayOutputStream baos;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(t);
            String temp = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            SharedPreferences.Editor ed = sp.edit();
            ed.putString(key, temp);
            // commit stores the bean synchronously, so it is in place before updateUserInfo reads
            // it back below.
            ed.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.flush();
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Only a UserEntity saved under "userInfo" refreshes the separate user keys.
        if (t instanceof UserEntity && "userInfo".equals(key))
            updateUserInfo();
    }

    /**
     * When the login flag is true, copies the id (as text), avatar, nickname, openid and level
     * from the saved user into their own keys. A null field is skipped by putData and keeps any
     * earlier value. When the flag is false, deletes those keys along with several other user
     * keys.
     */
    public static void updateUserInfo() {
        if (UserOperateUtil.isCurrentLoginNoDialog()) {
            UserEntity user = UserOperateUtil.getUserInfo();
            putData("userId", String.valueOf(user.id));
            putData("avatarFile", user.head);
            putData("nickName", user.nickname);
            putData("wx_openid", user.openid);
            putData("level", user.level);
        } else {
            remove("userId");
            remove("avatarFile");
            remove("nickName");
            remove("phoneNumber");
            remove("wx_openid");
            remove("qq_openid");
            remove("isvip");
            remove("level");
            remove("share_number");
        }
    }

    /**
     * Returns null when decoding or reading fails. With no stored key, the empty string decodes to
     * no bytes, reading the stream header throws EOFException, and the result is null. The cast to
     * T is unchecked, so a wrong target type fails at the caller's assignment.
     */
    public static <T> T getBeanFromSp(String key) {
        byte[] buffer = Base64.decode(sp.getString(key, ""), Base64.DEFAULT);
        ObjectInputStream ois = null;
        Object object = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ois = new ObjectInputStream(bais);
            object = ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return (T) object;
    }

    public static void remove(String key) {
        SharedPreferences.Editor ed = sp.edit();
        ed.remove(key);
        ed.apply();
    }
}
