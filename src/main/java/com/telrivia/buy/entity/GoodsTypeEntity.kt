package com.telrivia.buy.entity

/** parentId "0" marks a top type. */
class GoodsTypeEntity {
    var id: String? = null
    var name: String? = null
    var image: String? = null
    var parentId: String? = null
}
