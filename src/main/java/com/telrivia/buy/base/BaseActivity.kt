/*
 * Gives the activities that extend it one creation order, registration in AppManager while alive,
 * a title bar helper, wait and tip dialogs, and WeChat sign-in and sharing through ShareSDK. Both
 * actions hand their ShareSDK results to this activity's listener methods, where mOperateType,
 * written by whichever of needLogin or share ran last, picks the messages. A finished sign-in goes
 * on to keepSignIn, whose answer closes the wait dialog with a tip and, on success, reloads a
 * BaseInternetActivity.
 */
package com.telrivia.buy.base

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.blankj.utilcode.util.StringUtils
import com.kongzue.dialog.v3.MessageDialog
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.Urls
import com.lzy.okgo.model.LzyResponse
import com.lzy.okgo.model.Response
import com.telrivia.buy.R
import com.telrivia.buy.config.AppManager
import com.telrivia.buy.entity.UserEntity
import com.telrivia.buy.http.callback.JsonCallback
import com.telrivia.buy.util.UserOperateUtil
import java.util.HashMap

/**
 * Base of the activities: the layout (0 = none) is set first, then initAllViews, initViewsListener
 * and getAttribute run. Like BaseFragment it takes the ShareSDK callbacks; mOperateType 0 is a
 * sign-in, 1 a share.
 */
abstract class BaseActivity : AppCompatActivity(), View.OnClickListener, PlatformActionListener {
    /**
     * Written before each ShareSDK call and read later in onComplete, onCancel and onError.
     */
    var mOperateType = 0

    abstract fun setLayoutResourceId(): Int
    abstract fun needLoadingView(): Boolean
    abstract fun initAllViews()
    abstract fun initViewsListener()
    open fun getAttribute(intent: Intent) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With 0 no content view is set, so initAllViews finds no layout views unless the subclass
        // supplies its own.
        if (setLayoutResourceId() != 0) setContentView(setLayoutResourceId())
        initAllViews()
        initViewsListener()
        getAttribute(intent)
        // Paired with removeActivity in onDestroy, so AppExit reaches this activity only while it
        // lives.
        AppManager.getInstance().addActivity(this)
    }

    override fun onDestroy() {
        AppManager.getInstance().removeActivity(this)
        super.onDestroy()
    }

    override fun onClick(v: View) {}

    /** Fills layout_title: back finishes, the title, and mRightIb shown only with a rightImage. */
    fun setTopTitle(title: String?, arg1: Int = 0, arg2: Int = 0, arg3: Any? = null, arg4: Int = 0, arg5: Int = 0,
                    arg6: Int = 0, arg7: Int = 0, arg8: Int = 0, rightImage: Int = 0) {
        // Each lookup uses ?., so a layout without one of these ids just skips that part.
        findViewById<View>(R.id.mBackIb)?.setOnClickListener { finish() }
        findViewById<TextView>(R.id.mTitleTv)?.text = title
        findViewById<ImageButton>(R.id.mRightIb)?.apply {
            visibility = if (rightImage == 0) View.GONE else View.VISIBLE
            if (rightImage != 0) setImageResource(rightImage)
            setOnClickListener(this@BaseActivity)
        }
    }

    fun showWaitDialog(msg: String = "请稍后...") {
        WaitDialog.show(this, msg)
    }

    /** As BaseFragment.dismissLoadingDialog: a blank msg only closes; type 0 success tip, else warning. */
    fun dismissDialog(msg: String = "", type: Int = 0) {
        WaitDialog.dismiss()
        if (!StringUtils.isTrimEmpty(msg))
            TipDialog.show(this, msg, if (type == 0) TipDialog.TYPE.SUCCESS else TipDialog.TYPE.WARNING).setTipTime(1500)
    }

    /** True when signed in; otherwise starts the WeChat sign-in (after a dialog) and returns false. */
    fun needLogin(needDialog: Boolean = true): Boolean {
        // Set even when already signed in, so a later ShareSDK result is read as a sign-in.
        mOperateType = 0
        if (UserOperateUtil.isCurrentLoginNoDialog()) return true
        if (needDialog) {
            MessageDialog.show(this, "请您先登录", "该功能需要登录过后才能继续使用", "前往登录", "暂不登录")
                .setOnOkButtonClickListener { _, _ -> wechatSignIn(); false }
        } else wechatSignIn()
        // False here only means not yet signed in; the sign-in result arrives later in onComplete,
        // onCancel or onError.
        return false
    }

    private fun wechatSignIn() {
        // This wait dialog is closed by dismissDialog in whichever listener method ShareSDK calls.
        showWaitDialog()
        val platform = ShareSDK.getPlatform(Wechat.NAME)
        platform.setPlatformActionListener(this)
        platform.SSOSetting(false)
        // showUser with null asks for the user's own profile; the reply comes to onComplete, and
        // keepSignIn reads it from platform.db.
        platform.showUser(null)
    }

    fun share(text: String?, title: String?, url: String, imageUrl: String = "") {
        mOperateType = 1
        val sp = Platform.ShareParams()
        sp.shareType = Platform.SHARE_WEBPAGE
        sp.text = text
        sp.title = title
        sp.url = url
        if (!TextUtils.isEmpty(imageUrl)) sp.imageUrl = imageUrl
        val weixin = ShareSDK.getPlatform(Wechat.NAME)
        weixin.setPlatformActionListener(this)
        weixin.share(sp)
    }

    override fun onComplete(platform: Platform, action: Int, hashMap: HashMap<String, Any>) {
        // A share needs no server step and ends with a success tip here; a sign-in waits for
        // keepSignIn's answer.
        if (mOperateType == 0) {
            keepSignIn(this, platform) {
                if (it) {
                    // After a successful sign-in, a BaseInternetActivity reloads its data; other
                    // activities only get the tip.
                    dismissDialog("登录成功")
                    (this as? BaseInternetActivity)?.loadFromServer()
                } else dismissDialog("登录失败", 1)
            }
        } else dismissDialog("分享成功")
    }

    override fun onCancel(platform: Platform?, action: Int) {
        dismissDialog(if (mOperateType == 0) "取消登录" else "取消分享", 1)
    }

    override fun onError(platform: Platform, action: Int, throwable: Throwable?) {
        dismissDialog(if (mOperateType == 0) "登录失败" else "分享失败", 1)
    }

    /** Saves the server's current user; does nothing when signed out. */
    fun refreshUserInfo() {
        if (!UserOperateUtil.isCurrentLoginNoDialog()) return
        // Asks for the user by the saved id and replaces the saved user with the reply's data.
        OkGo.post<LzyResponse<UserEntity>>(Urls.USER_INFO).params("id", UserOperateUtil.getUserId())
            .execute(object : JsonCallback<LzyResponse<UserEntity>>(this) {
                override fun onSuccess(response: Response<LzyResponse<UserEntity>>) {
                    super.onSuccess(response)
                    UserOperateUtil.saveUser(response.body()?.data)
                }
            })
    }
}
