/*
 * A named section whose GoodsEntity list starts empty rather than null.
 */
package com.telrivia.buy.entity

class GoodsListEntity {
    var name: String? = null
    var list: ArrayList<GoodsEntity> = ArrayList()
}
