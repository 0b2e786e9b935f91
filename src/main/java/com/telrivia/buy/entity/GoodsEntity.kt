/*
 * One item record with an id, a name and an image string.
 */
package com.telrivia.buy.entity

class GoodsEntity {
    var id: String? = null
    var name: String? = null
    var image: String? = null
}
