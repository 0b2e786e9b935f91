/*
 * Runs one scenario, search, from both search entry points: the home screen's search tab fragment
 * and SearchTemplateActivity. c tracks the controller of the screen that taps start from. opened
 * reads the keyword passed to SearchGoodsActivity, and rows reads laid-out list rows after a short
 * clock step.
 */
package com.telrivia.buy

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrivia.buy.ui.activity.HomeActivity
import com.telrivia.buy.ui.activity.SearchGoodsActivity
import com.telrivia.buy.ui.activity.SearchTemplateActivity
import com.telrivia.buy.ui.fragment.SearchFragment
import com.telrivia.buy.util.SharedPreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * Reassigned by searchTemplate, so opened and the later destroy act on the template screen.
     */
    private lateinit var c: ActivityController<out Activity>

    private fun home(): HomeActivity {
        Shop.start()
        SharedPreferencesUtils.putData("alreadyReadYinsi", true)
        val app = RuntimeEnvironment.getApplication()
        c = Robolectric.buildActivity(HomeActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        return c.get() as HomeActivity
    }

    /**
     * Null when no screen was started; otherwise the started screen must be SearchGoodsActivity.
     */
    private fun opened() = shadowOf(c.get()).nextStartedActivity?.let {
        assertEquals(SearchGoodsActivity::class.java.name, it.component!!.className)
        it.getStringExtra("keyword")
    }

    private fun rows(v: View, rv: Int, id: Int): List<String> {
        clock(20)
        val r = v.findViewById<RecyclerView>(rv)
        // A hidden list counts as empty, which is how the history reads after it is cleared.
        return if (!r.isShown) listOf() else (0 until r.childCount).map { r.getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    private fun search(open: () -> View) {
        // The history is seeded as a JSON array before the screen opens.
        SharedPreferencesUtils.putData("search_history", "[\"a\",\"b\",\"c\"]")
        var v = open()
        // The lambda reads v on each call, so after v is reassigned it reads the reopened screen.
        val hist = { rows(v, R.id.mHistoryRecyclerView, R.id.sContentTv) }
        assertEquals((1..10).map { "$it" }, rows(v, R.id.mHotRecyclerView, R.id.sNumTv))
        assertEquals("Nike", rows(v, R.id.mHotRecyclerView, R.id.sContentTv)[0])
        assertEquals(listOf("a", "b", "c"), hist())
        // Tapping a hot entry opens it and puts it at the front of the history, giving the hot
        // keyword, a, b, c; so child 2 below is b.
        tapRow(v.findViewById(R.id.mHotRecyclerView), 0)
        assertEquals("Nike", opened())
        val r = v.findViewById<RecyclerView>(R.id.mHistoryRecyclerView)
        r.getChildAt(2).findViewById<View>(R.id.sContentTv).performClick()
        assertEquals("b", opened())
        // A tapped history entry moves to the front without leaving a duplicate.
        assertEquals(listOf("b", "Nike", "a", "c"), hist())
        // Deleting child 1 removes the hot keyword from the history.
        r.getChildAt(1).findViewById<View>(R.id.sDeleteIv).performClick()
        assertEquals(listOf("b", "a", "c"), hist())
        val et = v.findViewById<EditText>(R.id.mSearchEt)
        // Whitespace only gives a toast, opens nothing and leaves the history unchanged.
        et.setText("  ")
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        clock()
        assertEquals("请输入搜索内容", toastText())
        assertNull(opened())
        // Surrounding spaces are trimmed and c moves to the front, which the reopened screen must
        // still show.
        et.setText(" c ")
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("c", opened())
        // Destroying the screen before reopening shows that the history outlives the instance.
        c.pause().stop().destroy()
        v = open()
        assertEquals(listOf("c", "b", "a"), hist())
        v.findViewById<View>(R.id.mHistoryClearTv).performClick()
        assertEquals(emptyList<String>(), hist())
        assertEquals(View.GONE, v.findViewById<View>(R.id.mHistoryLl).visibility)
    }

    @Test
    fun searchTab() { // Search and the history rules: HomeActivity's third tab; 取消 empties the box
        lateinit var v: View
        search {
            val h = home()
            h.findViewById<ViewGroup>(R.id.mHomeBottomNtb).getChildAt(2).performClick()
            // v keeps the fragment view for the cancel check after search returns.
            h.supportFragmentManager.findFragmentByTag(SearchFragment::class.java.name)!!.requireView().also { v = it }
        }
        v.findViewById<EditText>(R.id.mSearchEt).setText("Nike")
        v.findViewById<View>(R.id.mCancelTv).performClick()
        assertEquals("", v.findViewById<EditText>(R.id.mSearchEt).text.toString())
    }

    @Test
    fun searchTemplate() = search { // SearchTemplateActivity from the home tab's search box
        val h = home()
        clock(20)
        h.findViewById<View>(R.id.mSearchTv).performClick()
        val i = shadowOf(h).nextStartedActivity
        assertEquals(SearchTemplateActivity::class.java.name, i.component!!.className)
        // Replacing c makes opened read the intents started by the template screen.
        c = Robolectric.buildActivity(SearchTemplateActivity::class.java, i).setup()
        c.get().window.decorView
    }
}
