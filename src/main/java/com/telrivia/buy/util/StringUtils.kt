package com.telrivia.buy.util

object StringUtils {
    /** front + text; a null text counts as "". */
    fun insertFront(text: String?, front: String) = front + (text ?: "")

    /** text + back; a null text counts as "". */
    fun insertBack(text: String?, back: String) = (text ?: "") + back

    fun isEmptyString(text: String?) = text.isNullOrEmpty()
}
