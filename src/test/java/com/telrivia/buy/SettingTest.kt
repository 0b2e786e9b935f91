/*
 * Drives the settings screen, the web-view screen and the WeChat callback activity under
 * Robolectric, and checks what each shows and does. settings() signs a user in through
 * SharedPreferencesUtils and UserOperateUtil before building SettingActivity, so every screen it
 * returns starts signed in. tip() reads the message of the latest platform AlertDialog, which is
 * where the dialog stubs put their text. Work that ends off the main thread is awaited with
 * Shop.idleUntil, which keeps draining the main looper until the condition holds.
 */
package com.telrivia.buy

import android.app.AlertDialog
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.telrivia.buy.entity.UserEntity
import com.telrivia.buy.ui.activity.AboutUsActivity
import com.telrivia.buy.ui.activity.SettingActivity
import com.telrivia.buy.ui.activity.WebViewActivity
import com.telrivia.buy.util.SharedPreferencesUtils
import com.telrivia.buy.util.UserOperateUtil
import com.telrivia.buy.wxapi.WXPayEntryActivity
import com.ycbjie.webviewlib.X5WebView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SettingTest : Screens() {
    private fun settings(): SettingActivity {
        // The login flag is set before saveUser, because UserOperateUtil writes its split keys
        // only while signed in; each call signs in again, which the log-out loop below relies on.
        SharedPreferencesUtils.putData("isLogin", true)
        UserOperateUtil.saveUser(UserEntity().apply { id = 1; nickname = "x" })
        return Robolectric.buildActivity(SettingActivity::class.java).setup().get()
    }

    /**
     * A dialog with no message gives null here, so idleUntil keeps waiting instead of matching.
     */
    private fun tip() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message?.toString()

    // Cache size and clearing, version, about us, check for update, cancel account and log out
    @Test
    fun settingScreen() {
        val app = RuntimeEnvironment.getApplication()
        // Tearing Glide down drops any instance left from an earlier test, so the cache directory
        // below belongs to a fresh setup.
        Glide.tearDown()
        Glide.getPhotoCacheDir(app)!!.mkdirs()
        // One file of 2048 bytes makes the cache 2048 bytes, which the screen must show as 2.00KB
        // (2048 / 1024 = 2.00); after clearing it must show 0.00B.
        File(Glide.getPhotoCacheDir(app), "x").writeBytes(ByteArray(2048))
        val a = settings()
        val size = a.findViewById<TextView>(R.id.mOverallSettingCacheSizeTv)
        assertEquals("2.00KB", size.text)
        assertEquals("当前版本：v1.0.0", a.findViewById<TextView>(R.id.mCurrentVersionTv).text)
        a.findViewById<View>(R.id.mClearCacheLayout).performClick()
        // Confirming the dialog starts the clearing, and its end is reported as a tip that is
        // waited for next.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Shop.idleUntil { tip() == "清理完成" }
        assertEquals("0.00B", size.text)

        a.findViewById<View>(R.id.mAboutUsTv).performClick()
        // Robolectric does not launch a started activity by itself, so AboutUsActivity is built
        // here from next(a).
        val about = Robolectric.buildActivity(AboutUsActivity::class.java, next(a)).setup().get()
        assertTrue(texts(about.window.decorView).containsAll(listOf("关于我们", "7购商城", "版本：v1.0.0")))

        a.findViewById<View>(R.id.mUpdateLayout).performClick()
        // The update check reports through a tip, and reaching that text is the whole check.
        Shop.idleUntil { tip() == "当前已是最新版本" }

        // Cancelling the account and logging out are checked alike: each gets a freshly signed-in
        // screen, and after the click the activity must finish, the login flag must be clear and
        // the stored user must have id 0.
        for (id in listOf(R.id.mZhuxiaoTv, R.id.mLoginOutTv)) {
            val s = settings()
            s.findViewById<View>(id).performClick()
            Shop.idleUntil { s.isFinishing }
            assertFalse(UserOperateUtil.isCurrentLoginNoDialog())
            assertEquals(0, UserOperateUtil.getUserInfo()!!.id)
        }
    }

    // The URL loads with a progress bar; back goes back in the history, else finishes
    @Test
    fun webView() {
        val url = "https://ncov.dxy.cn/ncovh5/view/pneumonia"
        // The page address goes in as the url extra, and lastLoadedUrl shows that the activity
        // loaded exactly it.
        val a = Robolectric.buildActivity(WebViewActivity::class.java, Intent().putExtra("url", url)).setup().get()
        val web = shadowOf(a.findViewById<X5WebView>(R.id.web_view))
        val bar = a.findViewById<View>(R.id.progress)
        assertEquals(url, web.lastLoadedUrl)
        assertEquals(View.VISIBLE, bar.visibility)
        // No page really loads, so progress 100 is reported straight through the shadow's chrome
        // client; the bar must then hide.
        web.webChromeClient.onProgressChanged(a.findViewById(R.id.web_view), 100)
        assertEquals(View.GONE, bar.visibility)
        // With history present, back must call goBack once and leave the activity open; once there
        // is none, back must finish it.
        web.setCanGoBack(true)
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(1, web.goBackInvocations)
        assertFalse(a.isFinishing)
        web.setCanGoBack(false)
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(a.isFinishing)
    }

    // The WeChat callback takes its intents
    @Test
    fun wxCallback() {
        val i = Intent().putExtra("_wxapi_command_type", 5)
        val c = Robolectric.buildActivity(WXPayEntryActivity::class.java, Intent()).setup().newIntent(i)
        // Intent does not override equals, so this compares references and passes only if the
        // activity keeps this very object.
        assertEquals(i, c.get().intent)
    }
}
