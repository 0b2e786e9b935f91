/*
 * Robolectric tests of the goods list and search result screens. open launches a screen with the
 * intent captured from LaunchUtil. settle waits until the shared OkGo client has no running or
 * queued calls, with clock steps before and after. Checks read adapter counts and row names, and
 * paging goes through SmartRefreshLayout's load more and refresh.
 */
package com.telrivia.buy

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lzy.okgo.OkGo
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.telrivia.buy.ui.activity.GoodsDetailsActivity
import com.telrivia.buy.ui.activity.GoodsListActivity
import com.telrivia.buy.ui.activity.SearchGoodsActivity
import com.telrivia.buy.util.LaunchUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GoodsListTest {
    /**
     * Reassigned by every open, which also calls Shop.start, so later checks read the screen
     * opened most recently.
     */
    private lateinit var a: Activity

    private fun open(c: Class<out Activity>, launch: (Activity) -> Unit) {
        Shop.start()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        launch(from)
        a = Robolectric.buildActivity(c, shadowOf(from).nextStartedActivity).setup().get()
    }

    private fun settle() {
        clock(500)
        // Queued calls are counted along with running ones, so a request still waiting for a
        // dispatcher thread also keeps the wait going.
        Shop.idleUntil { OkGo.getInstance().okHttpClient.dispatcher().run { runningCallsCount() + queuedCallsCount() } == 0 }
        clock(1000)
    }

    /**
     * Needs a bound view holder for every position, or the !! fails, so it only suits short lists.
     */
    private fun names(rv: Int) = a.findViewById<RecyclerView>(rv).let { r ->
        (0 until r.adapter!!.itemCount).map { r.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.sGoodsNameTv).text.toString() }
    }

    private fun count(rv: Int) = a.findViewById<RecyclerView>(rv).adapter!!.itemCount

    private fun more(srl: Int) {
        // Triggers the layout's load more, then waits for the page to arrive.
        a.findViewById<SmartRefreshLayout>(srl).autoLoadMore()
        settle()
    }

    @Test
    fun goodsList() { // By home type, pages of 10, load more, no more data, refresh, tap
        open(GoodsListActivity::class.java) { LaunchUtil.startGoodsListActivity_HOME_TYPE(it, "VIP高端号", "1") }
        settle()
        assertEquals("VIP高端号", a.findViewById<TextView>(R.id.mTitleTv).text.toString())
        assertEquals(10, count(R.id.mGoodsRv))
        more(R.id.mGoodsSrl)
        // The first page holds 10 and load more adds 1, so this home type has 11 goods; a second
        // load more adds nothing once the last page has been read.
        assertEquals(11, count(R.id.mGoodsRv))
        more(R.id.mGoodsSrl)
        assertEquals(11, count(R.id.mGoodsRv))
        a.findViewById<SmartRefreshLayout>(R.id.mGoodsSrl).autoRefresh()
        settle()
        // Refresh loads page 1 again, so the count drops back to 10.
        assertEquals(10, count(R.id.mGoodsRv))
        // Row 1, the second row, opens details with id "2".
        tapRow(a.findViewById(R.id.mGoodsRv), 1)
        val i = shadowOf(a).nextStartedActivity
        assertEquals(GoodsDetailsActivity::class.java.name, i.component!!.className)
        assertEquals("2", i.getStringExtra("id"))
    }

    @Test
    fun goodsListTypes() { // By type, by parent type, and the empty state
        open(GoodsListActivity::class.java) { LaunchUtil.startGoodsListActivity_TYPE(it, "包", "31") }
        settle()
        assertEquals(listOf("Gucci Marmont 手提包", "LV Neverfull 手提包", "Chanel CF 手提包"), names(R.id.mGoodsRv))
        open(GoodsListActivity::class.java) { LaunchUtil.startGoodsListActivity_PARENT_TYPE(it, "包袋", "3") }
        settle()
        assertEquals(5, count(R.id.mGoodsRv))
        open(GoodsListActivity::class.java) { LaunchUtil.startGoodsListActivity_TYPE(it, "无", "99") }
        settle()
        val status = a.findViewById<ViewGroup>(R.id.mMultipleStatusView)
        // Exactly one child of the status view may be visible, or single fails; for type 99 it
        // must be the empty text.
        val shown = (0 until status.childCount).map { status.getChildAt(it) }.filter { it.visibility == View.VISIBLE }
        assertEquals("暂无数据", (shown.single() as? TextView)?.text)
    }

    @Test
    fun searchGoods() { // Results for the keyword, paged; the search button searches again from page 1, and pages on after an empty search
        open(SearchGoodsActivity::class.java) { LaunchUtil.startSearchGoodsActivity(it, "nike") }
        settle()
        // This keyword has 5 results, fewer than one page, so load more adds none.
        assertEquals(5, count(R.id.mSearchRv))
        more(R.id.mSearchSrl)
        assertEquals(5, count(R.id.mSearchRv))
        // The trailing space must not change the search; the three matches come from page 1.
        a.findViewById<EditText>(R.id.mSearchEt).setText("gucci ")
        a.findViewById<View>(R.id.mSearchTv).performClick()
        settle()
        assertEquals(listOf("Gucci Marmont 手提包", "Gucci 老花双肩包", "Gucci 印花 T恤"), names(R.id.mSearchRv))
        // The search that finds nothing runs first, so the next search shows that paging still
        // works after an empty result: 10 on page 1, then 2 more.
        for (k in listOf("zzz", "i")) {
            a.findViewById<EditText>(R.id.mSearchEt).setText(k)
            a.findViewById<View>(R.id.mSearchTv).performClick()
            settle()
        }
        assertEquals(10, count(R.id.mSearchRv))
        more(R.id.mSearchSrl)
        assertEquals(12, count(R.id.mSearchRv))
    }
}
