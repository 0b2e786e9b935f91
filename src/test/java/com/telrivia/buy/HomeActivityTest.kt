/*
 * Robolectric tests of the home screen. Screens holds shared helpers: home calls Shop.start,
 * writes the consent flag and launches HomeActivity with the package's launcher intent, and the
 * other helpers read started intents, list rows and visible texts. The tests cover the consent
 * dialog and its links, exit and back handling, the notification settings prompt, and the home
 * tab's banners, type grid and sections. Each tap is checked through the intent it starts.
 */
package com.telrivia.buy

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.telrivia.buy.ui.activity.HomeActivity
import com.telrivia.buy.ui.activity.ProtocolActivity
import com.telrivia.buy.ui.adapter.HomeAdapter
import com.telrivia.buy.util.SharedPreferencesUtils
import com.telrivia.buy.util.UserOperateUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/** Helpers of the screen tests: start the app, idle, read taps and views. */
abstract class Screens {
    fun home(consent: Boolean = true): HomeActivity {
        Shop.start()
        // Written before the activity is built, so the consent dialog appears only when consent is
        // false.
        SharedPreferencesUtils.putData("alreadyReadYinsi", consent)
        val app = RuntimeEnvironment.getApplication()
        // The launcher intent from the package manager starts HomeActivity the same way a launch
        // from the device's home screen would.
        return Robolectric.buildActivity(HomeActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
    }

    /**
     * Robolectric hands out each started intent once, so successive calls read taps in order, and
     * the result is null when nothing was started.
     */
    fun next(a: Activity): Intent = shadowOf(a).nextStartedActivity
    fun tab(a: Activity, i: Int) = a.findViewById<ViewGroup>(R.id.mHomeBottomNtb).getChildAt(i).performClick()
    fun rv(v: View, id: Int) = v.findViewById<RecyclerView>(id)
    fun item(r: RecyclerView, i: Int) = r.findViewHolderForAdapterPosition(i)!!.itemView
    /**
     * Formats an intent as its simple class name followed by its extras, sorted by key, in list
     * form. A list intent with name and parentType gives GoodsListActivity[name=鞋靴, parentType=1];
     * an intent with no extras gives SearchTemplateActivity[].
     */
    fun extras(i: Intent) = i.component!!.className.substringAfterLast('.') + (i.extras?.keySet()?.sorted()?.map { "$it=" + i.extras!!.get(it) } ?: listOf<String>())
    /**
     * single throws unless exactly one child is visible, so the call is also a check.
     */
    fun shown(m: View) = (m as ViewGroup).let { g -> (0 until g.childCount).map { g.getChildAt(it) }.single { it.visibility == View.VISIBLE } }
    /**
     * A depth-first walk that collects non-empty TextView texts. Other leaves add nothing, so the
     * result follows layout order.
     */
    fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString()?.ifEmpty { null })
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class HomeActivityTest : Screens() {
    // Four tabs; consent dialog: links, 同意 saved and not asked again
    @Test
    fun startAndConsent() {
        // Without consent, the privacy dialog is added under the tag yinsi.
        val a = home(consent = false)
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance())
        assertEquals(listOf("首页", "分类", "搜索", "我的"), texts(a.findViewById(R.id.mHomeBottomNtb)))
        val d = a.supportFragmentManager.findFragmentByTag("yinsi") as DialogFragment
        val dv = d.requireView()
        // Each link starts ProtocolActivity with type 0 or 1, and that screen must show the
        // matching string resource.
        for ((id, type, text) in listOf(Triple(R.id.dialogFuwuTv, 0, R.string.fuwuxieyi), Triple(R.id.dialogYinsiTv, 1, R.string.yinsishengming))) {
            dv.findViewById<View>(id).performClick()
            val i = next(a)
            assertEquals(type, i.getIntExtra("type", -1))
            val p = Robolectric.buildActivity(ProtocolActivity::class.java, i).setup().get()
            assertEquals(a.getString(text), p.findViewById<TextView>(R.id.mContentTv).text.toString())
        }
        dv.findViewById<View>(R.id.dialogAgreeTv).performClick()
        clock(100)
        assertTrue(UserOperateUtil.alreadyReadYinsishengming())
        assertFalse(d.isAdded)
        // A new HomeActivity reads the saved flag and adds no dialog.
        assertNull(Robolectric.buildActivity(HomeActivity::class.java).setup().get().supportFragmentManager.findFragmentByTag("yinsi"))
    }

    // 退出 exits through AppManager; back twice within 2 s; notifications off offer the settings
    @Test
    fun exitBackAndNotifications() {
        val a = home(consent = false)
        // b is an unrelated screen; the exit button must finish it as well.
        val b = Robolectric.buildActivity(ProtocolActivity::class.java).setup().get()
        (a.supportFragmentManager.findFragmentByTag("yinsi") as DialogFragment).requireView().findViewById<View>(R.id.dialogExitTv).performClick()
        assertTrue(a.isFinishing && b.isFinishing)

        val h = home()
        // With notifications enabled, no alert appears at start.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // The first back press shows the toast and keeps the screen; the second finishes it.
        h.onBackPressed()
        assertEquals("再按一次退出程序", toastText())
        assertFalse(h.isFinishing)
        h.onBackPressed()
        assertTrue(h.isFinishing)

        // Notifications are switched off before the next HomeActivity is built, so that screen
        // offers the settings prompt at start.
        shadowOf(h.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val n = home()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals("前往设置", ok.text)
        ok.performClick()
        val i = next(n)
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, i.action)
        assertEquals(n.packageName, i.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    // Banners + epidemic card, type grid, VIP sections; every tap, none before a relayout; pull to refresh reloads
    @Test
    fun homeTab() {
        val a = home()
        val list = rv(a.window.decorView, R.id.mRecyclerView)
        // Waits for the home list's 4 rows and 4 banner entries before any check.
        Shop.idleUntil { list.adapter!!.itemCount == 4 && (list.adapter as HomeAdapter).mBannerList.size == 4 }
        clock(100)
        // shown requires the refresh layout to be the status view's only visible child.
        assertTrue(shown(a.findViewById(R.id.mMultipleStatusView)) is SmartRefreshLayout)
        val head = item(list, 0)
        val grid = rv(head, R.id.sGoodsTypeRv)
        assertEquals(8, grid.adapter!!.itemCount)
        // Grid item 0 is a parent type and item 4 is a child type, so they start the list with
        // different extras.
        item(grid, 0).performClick()
        assertEquals("GoodsListActivity[name=鞋靴, parentType=1]", extras(next(a)))
        item(grid, 4).performClick()
        assertEquals("GoodsListActivity[name=运动鞋, type=11]", extras(next(a)))
        // Sections 1 to 3 each pass their own index as homeType through their more button.
        for (s in 1..3) {
            val sec = item(list, s)
            assertEquals(listOf("VIP高端号", "VIP快销号", "VIP买家秀")[s - 1], sec.findViewById<TextView>(R.id.sTitleTv).text)
            assertEquals(6, rv(sec, R.id.sDetailsRv).adapter!!.itemCount)
            sec.findViewById<View>(R.id.sMoreTv).performClick()
            assertEquals("$s", next(a).getStringExtra("homeType"))
        }
        item(rv(item(list, 1), R.id.sDetailsRv), 0).performClick()
        assertEquals("GoodsDetailsActivity[id=1]", extras(next(a)))
        // Right after notifyDataSetChanged and before any new layout, a tap on the first child
        // must start nothing.
        for (r in listOf(grid, rv(item(list, 1), R.id.sDetailsRv))) { // a tap before the relayout
            r.adapter!!.notifyDataSetChanged()
            r.getChildAt(0).performClick()
            assertNull(shadowOf(a).nextStartedActivity)
        }
        clock(100)

        val pager = (head.findViewById<ViewGroup>(R.id.sBanner)).getChildAt(0) as ViewPager
        assertEquals(4, pager.adapter!!.count)
        // Raising the offscreen limit to 4 keeps every banner page as a pager child, so each one
        // can be tapped.
        pager.offscreenPageLimit = 4
        clock(100)
        // Sorted because pager child order need not follow page order; the list must hold all four
        // targets.
        val taps = (0 until pager.childCount).map { pager.getChildAt(it).performClick(); extras(next(a)) }.sorted()
        assertEquals(listOf("GoodsDetailsActivity[id=14]", "GoodsListActivity[name=机械表, type=21]", "GoodsListActivity[name=鞋靴, parentType=1]", "WebViewActivity[url=https://ncov.dxy.cn/ncovh5/view/pneumonia]"), taps)
        // One page is the epidemic card, and it shows its total.
        assertTrue((0 until pager.childCount).any { pager.getChildAt(it).findViewById<TextView>(R.id.yiqing_all).text == "1024" })

        a.findViewById<View>(R.id.mSearchTv).performClick()
        assertEquals("SearchTemplateActivity[]", extras(next(a)))

        (list.adapter as HomeAdapter).mList.clear()
        // The adapter's list is emptied first, so getting 4 rows back proves that the refresh
        // reloaded the data.
        list.adapter!!.notifyDataSetChanged()
        a.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).autoRefresh()
        Shop.idleUntil { list.adapter!!.itemCount == 4 }
    }
}
