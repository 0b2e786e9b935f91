package com.telrivia.buy.http.callback

import com.google.gson.Gson
import com.lzy.okgo.exception.EmptyException
import com.lzy.okgo.model.BaseListEntity
import com.lzy.okgo.model.LzyResponse
import java.lang.reflect.Type

/**
 * Parses a reply with Gson. A failed LzyResponse throws with the server's msg; a successful one whose
 * list is empty throws EmptyException, "no more data" unless page is "-1" (none) or "1".
 */
class JsonConvert<T>(private val type: Type?, private val page: String) {

    constructor(clazz: Class<T>, page: String) : this(clazz as Type, page)

    @Throws(Throwable::class)
    fun convertResponse(response: okhttp3.Response): T? {
        val body = response.body() ?: return null
        val result: T? = Gson().fromJson(body.charStream(), type)
        if (result is LzyResponse<*>) {
            if (result.code != 200) throw IllegalStateException(result.msg)
            val data = result.data.let { if (it is BaseListEntity<*>) it.data else it }
            if (data is Collection<*> && data.isEmpty()) throw EmptyException(page != "-1" && page != "1")
        }
        return result
    }
}
