/*
 * Checks signing in from the 我的 tab against the shop server, and how the signed-in user is stored
 * locally. home() builds HomeActivity, calls settled(), taps the fourth child of the bottom bar
 * and returns the nickname view. signIn sets the ANDROID_ID that the PlatformDb stub hands out as
 * the WeChat user id, so the user that sign-in creates can be matched to it. userStore uses no
 * network and checks which preference keys saveUser writes, depending on the isLogin flag.
 */
package com.telrivia.buy

import android.app.AlertDialog
import android.provider.Settings
import android.view.ViewGroup
import android.widget.TextView
import com.telrivia.buy.entity.UserEntity
import com.telrivia.buy.ui.activity.HomeActivity
import com.telrivia.buy.util.SharedPreferencesUtils
import com.telrivia.buy.util.UserOperateUtil
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private fun home(): TextView {
        val a = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        settled()
        (a.findViewById<ViewGroup>(R.id.mHomeBottomNtb).getChildAt(3)).performClick()
        return a.findViewById(R.id.mNicknameTv)
    }

    // Sign in through BaseFragment (我的): dialog, WeChat, LOGIN, kept over a restart; HomeActivity refreshes the user on resume
    @Test
    fun signIn() {
        Shop.start()
        SharedPreferencesUtils.putData("alreadyReadYinsi", true)
        SharedPreferencesUtils.putData("isLogin", false)
        // The id differs on each run, so the openid assertion cannot pass on a user left from an
        // earlier run.
        val openid = "u" + System.nanoTime()
        // PlatformDb.getUserId reads this value, so it becomes the openid of the signed-in WeChat
        // user.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, openid)
        val name = home()
        assertEquals("点击登录", name.text.toString())
        name.performClick()
        assertEquals("请您先登录", shadowOf(lastDialog()).title)
        // The positive button starts sign-in; the Platform stub answers on the main looper.
        lastDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settled()
        assertTrue(UserOperateUtil.isCurrentLoginNoDialog())
        val user = UserOperateUtil.getUserInfo()
        assertEquals(openid, user.openid)
        assertEquals("微信用户", user.nickname)
        assertTrue(user.id > 0)
        // getUserId gives the numeric id as a string.
        assertEquals("${user.id}", UserOperateUtil.getUserId())
        assertEquals("微信用户", name.text.toString())
        // The stored nickname is changed locally; a rebuilt home must show 微信用户 again and store it
        // back, so the user is refreshed on resume rather than read from storage.
        user.nickname = "旧"
        UserOperateUtil.saveUser(user)
        assertEquals("微信用户", home().text.toString())
        assertEquals("微信用户", UserOperateUtil.getUserInfo().nickname)
    }

    // SharedPreferencesUtils/UserOperateUtil: defaults with no bean; split keys only when signed in, removed on sign-out
    @Test
    fun userStore() {
        SharedPreferencesUtils.putData("isLogin", false)
        // With no userInfo, getUserInfo must give null and the other getters must fall back to ""
        // and 0.
        SharedPreferencesUtils.remove("userInfo")
        assertFalse(UserOperateUtil.isCurrentLoginNoDialog())
        assertNull(UserOperateUtil.getUserInfo())
        assertEquals("", UserOperateUtil.getUserId())
        assertEquals(0, UserOperateUtil.getUserLevel())
        val u = UserEntity().apply { id = 7; nickname = "n"; head = "h"; level = 2 }
        UserOperateUtil.saveUser(u)
        assertEquals("7", UserOperateUtil.getUserId())
        assertEquals(2, UserOperateUtil.getUserLevel())
        // While signed out, saveUser keeps the bean for the getters but writes no userId key, so
        // the default "-" comes back.
        assertEquals("-", SharedPreferencesUtils.getData("userId", "-"))
        SharedPreferencesUtils.putData("isLogin", true)
        UserOperateUtil.saveUser(u)
        assertTrue(UserOperateUtil.isCurrentLoginNoDialog())
        val keys = listOf("userId" to "7", "nickName" to "n", "avatarFile" to "h")
        for ((k, v) in keys) assertEquals(v, SharedPreferencesUtils.getData(k, "-"))
        assertEquals(2, SharedPreferencesUtils.getData("level", -1))
        SharedPreferencesUtils.putData("isLogin", false)
        // Saving an empty UserEntity while signed out must remove every split key, so each reads
        // its default again and the level falls to 0.
        UserOperateUtil.saveUser(UserEntity())
        for ((k, _) in keys) assertEquals("-", SharedPreferencesUtils.getData(k, "-"))
        assertEquals(-1, SharedPreferencesUtils.getData("level", -1))
        assertEquals(0, UserOperateUtil.getUserLevel())
    }
}
