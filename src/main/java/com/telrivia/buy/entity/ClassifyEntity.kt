/*
 * A named group whose subList holds entries with an id, a name and an image.
 */
package com.telrivia.buy.entity

class ClassifyEntity {
    var name: String? = null
    var subList: ArrayList<ClassifyDetailsEntity>? = null

    class ClassifyDetailsEntity {
        var id: String? = null
        var name: String? = null
        var image: String? = null
    }
}
