/*
 * Robolectric tests of the goods details screen. Each test opens GoodsDetailsActivity through
 * LaunchUtil from a throwaway host, waits with settled until network calls and the main looper are
 * done, and reads list rows after forcing a layout. Sign-in goes either through the screen's login
 * dialog or through signInNew, which sets a new ANDROID_ID so that each sign-in is a different
 * user. Dialogs are read as the latest AlertDialog, so every check sees whatever was shown last.
 */
package com.telrivia.buy

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.lzy.okgo.OkGo
import com.lzy.okgo.Urls
import com.stx.xhb.androidx.XBanner
import com.telrivia.buy.base.BaseActivity
import com.telrivia.buy.ui.activity.GoodsDetailsActivity
import com.telrivia.buy.ui.activity.HomeActivity
import com.telrivia.buy.ui.adapter.GussYouLikeAdapter
import com.telrivia.buy.util.FileUtil
import com.telrivia.buy.util.LaunchUtil
import com.telrivia.buy.util.SharedPreferencesUtils
import com.telrivia.buy.util.UserOperateUtil
import java.io.File
import java.util.concurrent.CountDownLatch
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/** Runs the looper until no request is under way and nothing is left to run. */
fun settled() = Shop.idleUntil { OkGo.getInstance().okHttpClient.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle }

/**
 * Tests compare the returned instance before and after a tap to tell whether a new dialog
 * appeared.
 */
fun lastDialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()

/** Signs in (no dialog) as a new WeChat user of this device. */
fun signInNew(a: BaseActivity) {
    SharedPreferencesUtils.putData("isLogin", false)
    // A nanoTime-based ANDROID_ID differs on every call, so two calls sign in two distinct users;
    // collect relies on this.
    Settings.Secure.putString(a.contentResolver, Settings.Secure.ANDROID_ID, "u" + System.nanoTime())
    a.needLogin(false)
    // Waits for the sign-in request and its callbacks before the caller checks anything.
    settled()
}

/**
 * The tall window qualifier gives the details screen room to lay out more of its rows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class GoodsDetailsTest {
    /**
     * Runs before each test: calls Shop.start and writes the signed-out flag, so no test starts
     * with another test's user.
     */
    @Before
    fun signedOut() {
        Shop.start()
        SharedPreferencesUtils.putData("isLogin", false)
    }

    /**
     * The intent is built by LaunchUtil and taken from the host's started activities, so its
     * extras match what the app itself sends. shown runs after setup but before settled, so a
     * caller can act while requests are still in flight.
     */
    private fun open(id: String, shown: (GoodsDetailsActivity) -> Unit = {}): GoodsDetailsActivity {
        val host = Robolectric.buildActivity(Activity::class.java).create().get()
        LaunchUtil.startGoodsDetailsActivity(host, id)
        return Robolectric.buildActivity(GoodsDetailsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get().also { shown(it); settled() }
    }

    private fun row(a: Activity, i: Int): View {
        val rv = a.findViewById<RecyclerView>(R.id.mGoodsDetailsRv)
        // An exact 800 by 6000 measure and layout binds holders for the positions that fit;
        // otherwise findViewHolderForAdapterPosition returns null and the !! fails the test.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 800, 6000)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    // Banner, title, price, text (long press copies), guess-you-like, media rows, back home, both shares
    @Test
    fun details() {
        val client = OkGo.getInstance().okHttpClient
        val held = CountDownLatch(1) // guess-you-like shows the rows first, with an empty banner
        // The interceptor runs on the client's call thread, so await blocks only the info request
        // while the main looper keeps running. The blocked call still counts as running, which is
        // why the open callback waits for the banner layout with idleUntil instead of settled.
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor {
            if (it.request().url().toString() == Urls.INFO) held.await()
            it.proceed(it.request())
        }.build())
        val a = open("1") { d -> Shop.idleUntil { d.findViewById<View>(R.id.sBanner)?.isLaidOut == true }; held.countDown() }
        // Puts the original client back so later requests in this test skip the latch.
        OkGo.getInstance().setOkHttpClient(client)
        // XBanner's first child is its ViewPager; two pages and two children show that the banner
        // was filled after it was first laid out empty.
        val pager = a.findViewById<XBanner>(R.id.sBanner).getChildAt(0) as ViewPager
        assertEquals(2, pager.adapter!!.count)
        assertEquals(2, pager.childCount)
        val top = row(a, 0)
        assertEquals("Nike Air Max 270 气垫跑鞋", text(top, R.id.sGoodsTitleTv))
        // The price stays masked because the Before hook left the user signed out.
        assertEquals("¥***", text(top, R.id.sGoodsCheckPriceTv))
        val content = row(a, 1).findViewById<TextView>(R.id.sGoodsContentTv)
        assertEquals("轻盈气垫，全天舒适。", content.text.toString())
        // A long press opens a list dialog whose first item copies the text to the system
        // clipboard.
        content.performLongClick()
        assertEquals("复制文本", shadowOf(lastDialog()).items[0])
        shadowOf(lastDialog()).clickOnItem(0)
        assertEquals("轻盈气垫，全天舒适。", a.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        val like = row(a, 1).findViewById<RecyclerView>(R.id.sGoodsGussYouLikeRv)
        assertEquals(6, like.adapter!!.itemCount)
        // Tapping the second item must open another details screen that carries that item's id
        // from the adapter's list.
        like.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(GoodsDetailsActivity::class.java.name, next.component!!.className)
        assertEquals((like.adapter as GussYouLikeAdapter).mList[1].id, next.getStringExtra("id"))
        // Four rows: top, content, then the video row and the picture row that are checked below.
        assertEquals(4, a.findViewById<RecyclerView>(R.id.mGoodsDetailsRv).adapter!!.itemCount)
        assertEquals(View.VISIBLE, row(a, 2).findViewById<View>(R.id.sGoodsDetailsVideoView).visibility)
        assertEquals(View.GONE, row(a, 2).findViewById<View>(R.id.sGoodsDetailsPicIv).visibility)
        assertEquals(View.VISIBLE, row(a, 3).findViewById<View>(R.id.sGoodsDetailsPicIv).visibility)
        a.findViewById<View>(R.id.mBackHomeLayout).performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // Both share entries are checked. before is taken on each turn, so assertNotSame proves
        // the tap showed a new dialog and the check is not reading the previous one.
        for (id in intArrayOf(R.id.mShareTv, R.id.mRightIb)) {
            val before = lastDialog()
            a.findViewById<View>(id).performClick()
            settled()
            assertNotSame(before, lastDialog())
            assertEquals("分享成功", shadowOf(lastDialog()).message)
        }
    }

    // Sign in (through BaseActivity) from the collect tap, collect/uncollect, kept per user
    @Test
    fun collect() {
        val a = open("2")
        val like = a.findViewById<View>(R.id.mLikeLayout)
        val count = a.findViewById<TextView>(R.id.mCollectionTv)
        // The count text is the number followed by the 收藏 suffix; "12收藏" gives 12.
        val n = count.text.removeSuffix("收藏").toString().toInt()
        like.performClick()
        assertEquals("请您先登录", shadowOf(lastDialog()).title)
        // A new ANDROID_ID just before confirming makes this sign-in a new user, who has not
        // collected goods 2.
        Settings.Secure.putString(a.contentResolver, Settings.Secure.ANDROID_ID, "u" + System.nanoTime())
        lastDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settled()
        assertTrue(UserOperateUtil.isCurrentLoginNoDialog())
        // Right after sign-in the tag reads false, the not-collected state.
        assertEquals(false, like.tag)
        // check reads through s so it can target a newly opened screen; the default is a.
        fun check(tag: Boolean, m: Int, icon: Int, s: Activity = a) {
            assertEquals(tag, s.findViewById<View>(R.id.mLikeLayout).tag)
            assertEquals("${m}收藏", text(s.window.decorView, R.id.mCollectionTv))
            assertEquals(icon, shadowOf(s.findViewById<ImageView>(R.id.mCollectionIv).drawable).createdFromResId)
        }
        // Each tap toggles: n+1 with the like icon, back to n with the dislike icon, then n+1
        // again, and a newly opened screen must still show that last state.
        like.performClick(); settled()
        check(true, n + 1, R.drawable.like)
        like.performClick(); settled()
        check(false, n, R.drawable.dislike)
        like.performClick(); settled()
        check(true, n + 1, R.drawable.like, open("2"))
        // A second user sees the shared count n+1 but the not-collected icon, so the collected
        // flag is kept per user.
        val b = open("2")
        signInNew(b)
        check(false, n + 1, R.drawable.dislike, b)
    }

    // Server rule as the screen sees it: a repeated collect (two screens, same user) counts once
    @Test
    fun collectTwice() {
        val a = open("4")
        signInNew(a)
        // b opens after a has signed in, so both screens belong to the same user, and both are
        // open before either tap.
        val b = open("4")
        val n = text(a.window.decorView, R.id.mCollectionTv).removeSuffix("收藏").toInt()
        for (s in listOf(a, b)) { s.findViewById<View>(R.id.mLikeLayout).performClick(); settled() }
        // A newly opened screen must read n+1, not n+2.
        assertEquals("${n + 1}收藏", text(open("4").window.decorView, R.id.mCollectionTv))
    }

    // Price check below level 2: empty code, wrong code, VIP888 raises the level and shows the price
    @Test
    fun priceCheck() {
        val a = open("3")
        // A new user starts at level 0, as asserted further down.
        signInNew(a)
        val price = row(a, 0).findViewById<TextView>(R.id.sGoodsCheckPriceTv)
        assertEquals("¥***", price.text.toString())
        price.performClick()
        val d = lastDialog()
        assertEquals("口令验证", shadowOf(d).title)
        val ok = d.getButton(AlertDialog.BUTTON_POSITIVE)
        // An empty code shows a message dialog while the code dialog stays open.
        ok.performClick(); settled()
        assertEquals("请输入口令", shadowOf(lastDialog()).message)
        assertTrue(d.isShowing)
        (shadowOf(d).view as EditText).setText("VIP000")
        // A wrong code gives a toast, keeps the dialog open and leaves the level at 0.
        ok.performClick(); settled()
        assertEquals("口令错误", toastText())
        assertTrue(d.isShowing)
        assertEquals(0, UserOperateUtil.getUserLevel())
        (shadowOf(d).view as EditText).setText("VIP888")
        // The right code closes the dialog, sets level 2 and makes the top row show the real
        // price.
        ok.performClick(); settled()
        assertFalse(d.isShowing)
        assertEquals(2, UserOperateUtil.getUserLevel())
        assertEquals("¥1499", text(row(a, 0), R.id.sGoodsCheckPriceTv))
    }

    // Long press saves a picture / video into DCIM with the progress dialog; a failing download
    @Test
    fun save() {
        val a = open("1")
        // Files are counted by suffix in the directory FileUtil picks, so each save must add
        // exactly one file.
        val dir = File(FileUtil.getDCIMByPhoneModel())
        fun saved(ext: String) = dir.listFiles().orEmpty().count { it.name.endsWith(ext) }
        fun save(i: Int, view: Int, item: String, ext: String) {
            val before = saved(ext)
            row(a, i).findViewById<View>(view).performLongClick()
            assertEquals(item, shadowOf(lastDialog()).items[0])
            shadowOf(lastDialog()).clickOnItem(0)
            // Runs pending fragment transactions so the progress fragment can be found before
            // settled lets the download finish and remove it.
            a.supportFragmentManager.executePendingTransactions()
            assertNotNull(a.supportFragmentManager.findFragmentByTag("progress"))
            settled()
            assertEquals("保存成功", toastText())
            assertNull(a.supportFragmentManager.findFragmentByTag("progress"))
            assertEquals(before + 1, saved(ext))
        }
        save(3, R.id.sGoodsDetailsPicIv, "保存图片", ".png")
        save(2, R.id.sGoodsDetailsVideoView, "保存视频", ".mp4")
        // The chosen directory must lie inside the public DCIM folder.
        assertTrue(dir.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)))
        // This download fails, yet it must still remove the progress fragment and show the failure
        // toast.
        a.save(Urls.BASE + "static/none.txt", 0)
        settled()
        assertEquals("保存失败", toastText())
        assertNull(a.supportFragmentManager.findFragmentByTag("progress"))
    }
}
