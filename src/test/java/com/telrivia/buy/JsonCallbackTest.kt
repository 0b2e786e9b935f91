/*
 * Checks how JsonCallback sorts real responses into success, empty, no more data or error. call
 * posts with form params, records which override ran, waits for that, and asserts that the loading
 * ProgressDialog shown by the callback has closed. For errors it also returns the toast text.
 */
package com.telrivia.buy

import android.app.Activity
import android.app.ProgressDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.Urls
import com.lzy.okgo.model.BaseListEntity
import com.lzy.okgo.model.LzyResponse
import com.lzy.okgo.model.Response
import com.telrivia.buy.entity.GoodsEntity
import com.telrivia.buy.http.callback.JsonCallback
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

private typealias Page = LzyResponse<BaseListEntity<ArrayList<GoodsEntity>>>

@RunWith(RobolectricTestRunner::class)
class JsonCallbackTest {
    private fun call(url: String, vararg p: Pair<String, String>): String {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        var got = ""
        val r = OkGo.post<Page>(url)
        p.forEach { r.params(it.first, it.second) }
        // Each override calls super first so JsonCallback's own handling still runs before the
        // outcome is recorded.
        r.execute(object : JsonCallback<Page>(a, msgLoading = "请稍后") {
            override fun onSuccess(response: Response<Page>) { super.onSuccess(response); got = "ok " + response.body().data.data.size }
            override fun onError(response: Response<Page>) { super.onError(response); got = "error" }
            override fun onEmpty(response: Response<Page>) { super.onEmpty(response); got = "empty" }
            override fun onNoMoreData(response: Response<Page>) { super.onNoMoreData(response); got = "no more" }
        })
        // Read right after execute: the loading dialog must already be the latest dialog, or the
        // cast fails.
        val loading = ShadowDialog.getLatestDialog() as ProgressDialog
        Shop.idleUntil { got != "" }
        clock()
        assertFalse(loading.isShowing)
        return if (got == "error") "error " + toastText() else got
    }

    @Test
    fun paths() { // rules: JsonConvert + JsonCallback outcomes, the loading dialog, the page read from current/size
        Shop.start()
        assertEquals("ok 10", call(Urls.PAGE, "current" to "1", "size" to "10", "homeType" to "1"))
        assertEquals("empty", call(Urls.PAGE, "current" to "1", "size" to "10", "type" to "99"))
        // Page 3 of size 10 comes after the last page for home type 1, so the result is no more
        // data.
        assertEquals("no more", call(Urls.PAGE, "current" to "3", "size" to "10", "homeType" to "1"))
        assertEquals("error 口令错误", call(Urls.ACTIVATION, "code" to "nope", "userId" to "1"))
        // Binding port 0 picks a free port, and closing it at once leaves nothing listening there,
        // so the request fails with a network error.
        val port = ServerSocket(0).use { it.localPort }
        assertEquals("error 网络错误，请检查网络", call("http://127.0.0.1:$port/goods/page"))
    }
}
