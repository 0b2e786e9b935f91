/*
 * A callback that receives the position of an item to delete.
 */
package com.telrivia.buy.callback

interface DeleteListener {
    fun delete(position: Int)
}
