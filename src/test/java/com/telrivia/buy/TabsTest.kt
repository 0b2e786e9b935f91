/*
 * Checks the classify and 我的 tabs of HomeActivity on a 400 by 2000 dp screen; a RecyclerView
 * creates only the rows that fit, and the tall screen keeps all four category rows present.
 * classifyTab waits for four categories from the shop server, checks their titles and sub-category
 * counts, taps one sub-category, then empties the first category's list in place. myTab follows a
 * signed-out user through the sign-in dialog, the order list and its type tabs, then the 设置 link.
 */
package com.telrivia.buy

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.telrivia.buy.ui.adapter.ClassifyAdapter
import com.telrivia.buy.ui.fragment.ClassifyFragment
import com.telrivia.buy.ui.fragment.HomeFragment
import com.telrivia.buy.ui.fragment.MyFragment
import com.telrivia.buy.ui.fragment.OrderFragment
import com.telrivia.buy.util.SharedPreferencesUtils
import com.telrivia.buy.util.UserOperateUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class TabsTest : Screens() {
    // BottomBar: the classify tab replaces the home tab; a sub-category opens the list by type; a category without any shows none
    @Test
    fun classifyTab() {
        val a = home()
        tab(a, 1)
        val fm = a.supportFragmentManager
        // Fragments are looked up by tags equal to their class names; switching tabs hides the
        // home fragment rather than removing it.
        val c = fm.findFragmentByTag(ClassifyFragment::class.java.name)!!
        assertTrue(fm.findFragmentByTag(HomeFragment::class.java.name)!!.isHidden && !c.isHidden)
        val list = rv(c.requireView(), R.id.mRecyclerView)
        Shop.idleUntil { list.adapter!!.itemCount == 4 }
        // clock(100) runs posted layout work so the rows exist before they are read.
        clock(100)
        assertEquals(listOf("鞋靴", "手表", "包袋", "服饰"), (0..3).map { item(list, it).findViewById<TextView>(R.id.sTitleTv).text })
        assertEquals(listOf(3, 2, 2, 3), (0..3).map { rv(item(list, it), R.id.sClassifyRv).adapter!!.itemCount })
        item(rv(item(list, 2), R.id.sClassifyRv), 0).performClick()
        // The first sub-row of the third category (包袋) must start GoodsListActivity with name 手提包
        // and type 31.
        assertEquals("GoodsListActivity[name=手提包, type=31]", extras(next(a)))
        (list.adapter as ClassifyAdapter).mList[0].subList = null
        list.adapter!!.notifyDataSetChanged()
        clock(100)
        assertEquals(listOf(0, 2, 2, 3), (0..3).map { rv(item(list, it), R.id.sClassifyRv).adapter!!.itemCount })
    }

    // Signed out, a tap signs in; the orders load then stay empty, or are left; 设置; a re-shown tab refreshes the user
    @Test
    fun myTab() {
        // The flag is cleared first so the tab opens signed out.
        SharedPreferencesUtils.putData("isLogin", false)
        val a = home()
        tab(a, 3)
        val f = a.supportFragmentManager.findFragmentByTag(MyFragment::class.java.name)!!
        val my = f.requireView()
        // single() fails unless the tab holds exactly one child fragment, the order list.
        val order = f.childFragmentManager.fragments.single() as OrderFragment
        val msv = order.requireView().findViewById<View>(R.id.mMultipleStatusView)
        assertTrue(shown(msv) is ProgressBar)
        val name = my.findViewById<TextView>(R.id.mNicknameTv)
        assertEquals("点击登录", name.text)
        name.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).apply { assertEquals("前往登录", text) }.performClick()
        Shop.idleUntil { name.text == "微信用户" }
        assertTrue(UserOperateUtil.isCurrentLoginNoDialog())

        tab(a, 0)
        // Clearing the flag on another tab and coming back must show 点击登录 again, so showing the
        // tab again re-reads the login state.
        SharedPreferencesUtils.putData("isLogin", false)
        tab(a, 3)
        assertEquals("点击登录", name.text)

        val tabs = order.requireView().findViewById<ViewGroup>(R.id.mOrderTypeCtl).getChildAt(0) as ViewGroup
        assertEquals(listOf("全部", "待发货", "待收货", "已完成"), texts(tabs))
        // With no orders the status view ends on 暂无数据; choosing a type tab reloads, showing
        // progress first.
        Shop.idleUntil { (shown(msv) as? TextView)?.text == "暂无数据" }
        tabs.getChildAt(2).performClick()
        assertTrue(shown(msv) is ProgressBar)
        Shop.idleUntil { (shown(msv) as? TextView)?.text == "暂无数据" }
        tabs.getChildAt(1).performClick()
        Thread.sleep(1500) // the orders are left before their update runs
        // The order fragment is removed while its load is pending, and clock() then runs whatever
        // is left on the main looper.
        f.childFragmentManager.beginTransaction().remove(order).commitNow()
        clock()

        my.findViewById<View>(R.id.mSettingTv).performClick()
        // SettingActivity must be started with no extras.
        assertEquals("SettingActivity[]", extras(next(a)))
    }
}
