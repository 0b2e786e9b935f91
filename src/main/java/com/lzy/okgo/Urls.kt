/*
 * Builds every request address as BASE plus a fixed path, all computed once when the object is
 * first touched. BASE must end with a slash, since the paths, such as user/login, start without
 * one.
 */
package com.lzy.okgo

/** The shop server's API; its base comes from the system property buy.server. */
object Urls {
    val BASE: String = System.getProperty("buy.server", "http://shop.example/")
    val LOGIN = BASE + "user/login"
    val USER_INFO = BASE + "user/info"
    val ACTIVATION = BASE + "user/activation"
    val PAGE = BASE + "goods/page"
    val INFO = BASE + "goods/info"
    val MAY_LIKE = BASE + "goods/mayLike"
    val COLLECTION = BASE + "goods/collection"
    val CANCEL_COLLECTION = BASE + "goods/cancelCollection"
    val BANNER = BASE + "home/banner"
    val GOODS_TYPE = BASE + "home/goodsType"
    val HOME_LIST = BASE + "home/list"
    val CLASSIFY = BASE + "classify/list"
    val EPIDEMIC = BASE + "epidemic"
}
