package com.telrivia.buy.entity

/** images1, images2 and videos are comma-joined URLs. */
class GoodsDetailsEntity {
    var name: String? = null
    var content: String? = null
    var price: String? = null
    var images1: String? = null
    var images2: String? = null
    var videos: String? = null
    var collected: Boolean? = null
    var favorites: String? = null
}
