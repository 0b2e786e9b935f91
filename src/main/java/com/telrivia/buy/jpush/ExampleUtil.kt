/*
 * True when text is null, empty or only whitespace, e.g. "  ".
 */
package com.telrivia.buy.jpush

object ExampleUtil {
    fun isEmpty(text: String?) = text == null || text.trim().isEmpty()
}
