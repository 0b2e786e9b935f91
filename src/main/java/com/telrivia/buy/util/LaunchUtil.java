/*
 * Starts the app's screens with explicit intents: each helper builds an Intent for one target
 * activity, attaches the extras that screen reads, and starts it from the caller's context. The
 * extra keys written here ("name", "type", "parentType", "homeType", "id", "keyword", "url") must
 * match the keys the target activities read, so a key renamed here needs the same change there. No
 * intent flags are set.
 */
package com.telrivia.buy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telrivia.buy.ui.activity.GoodsDetailsActivity;
import com.telrivia.buy.ui.activity.GoodsListActivity;
import com.telrivia.buy.ui.activity.ProtocolActivity;
import com.telrivia.buy.ui.activity.SearchGoodsActivity;
import com.telrivia.buy.ui.activity.WebViewActivity;

/**
 * 启动工具类
 */
public class LaunchUtil {

    public static void launch(Context activity, Class<?> clss) {
        Intent intent = new Intent(activity, clss);
        activity.startActivity(intent);
    }

    /**
     * The started activity's result returns to this activity's onActivityResult with the same
     * requestCode, so the caller must check for that code there.
     */
    public static void launch(Activity activity, Class<?> clss, int requestCode) {
        Intent intent = new Intent(activity, clss);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The three goods-list helpers start the same screen. They differ only in which single filter
     * key, "type", "parentType" or "homeType", they set next to "name", and none of them sets the
     * other two.
     */
    public static void startGoodsListActivity_TYPE(Context context, String name, String type) {
        Intent intent = new Intent(context, GoodsListActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void startGoodsListActivity_PARENT_TYPE(Context context, String name, String parentType) {
        Intent intent = new Intent(context, GoodsListActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("parentType", parentType);
        context.startActivity(intent);
    }

    public static void startGoodsListActivity_HOME_TYPE(Context context, String name, String homeType) {
        Intent intent = new Intent(context, GoodsListActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("homeType", homeType);
        context.startActivity(intent);
    }

    public static void startGoodsDetailsActivity(Context context, String id) {
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Unlike the goods-list "type", this one is stored as an int extra, so the protocol screen
     * must read it as an int.
     */
    public static void startProtocolActivity(Context context, int type) {
        Intent intent = new Intent(context, ProtocolActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void startSearchGoodsActivity(Context context, String keyword) {
        Intent intent = new Intent(context, SearchGoodsActivity.class);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    public static void startWebViewActivity(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
