/*
 * Base class for fragments that caches its inflated root view, runs a fixed setup sequence once
 * the host activity exists, and then optionally loads data from the server. Paging is shared
 * state: mPageSize is reset or advanced by the refresh layout listeners and the status-view retry,
 * and subclasses read it in loadFromServer. WeChat login and sharing go through ShareSDK with this
 * fragment as the PlatformActionListener, and mOperateType, set by needLogin or share, decides
 * which messages the shared callbacks show. Dialog, status bar and user-info helpers round out the
 * class.
 */
package com.telrivia.buy.base

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.blankj.utilcode.util.StringUtils
import com.jaeger.library.StatusBarUtil
import com.kongzue.dialog.v3.MessageDialog
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.Urls
import com.lzy.okgo.model.LzyResponse
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.telrivia.buy.R
import com.telrivia.buy.entity.UserEntity
import com.telrivia.buy.http.callback.JsonCallback
import com.telrivia.buy.util.UserOperateUtil
import com.telrivia.buy.widget.MultipleStatusView
import java.util.HashMap

abstract class BaseFragment : Fragment(), OnClickListener , PlatformActionListener {
    /**
     * Kept across onCreateView calls so a recreated view hierarchy reuses the same inflated layout
     * and its state; findViewById returns null until it is set.
     */
    private var mRootView: View? = null
    var mRefreshLayout: SmartRefreshLayout? = null
    /**
     * Current page number, starting at 1: a refresh resets it to 1, load-more increments it before
     * loading, and subclasses read it together with mLimitSize (30 per page) when building
     * requests.
     */
    var mPageSize = 1
    var mLimitSize = 30

    protected abstract fun setLayoutResouceId(): Int
    /**
     * When false, onActivityCreated skips the first loadFromServer and the subclass must trigger
     * loading itself.
     */
    var onActivityCreatedLoadFromServer = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mRootView != null) {
            // Reuse the cached root view, detaching it from a previous parent if it still has one
            (mRootView?.parent as? ViewGroup)?.removeView(mRootView)
        } else {
            mRootView = inflater.inflate(setLayoutResouceId(), container, false);
        }
        return mRootView
    }

    protected open fun getArguments(arguments: Bundle?) {}

    protected abstract fun initViewsListener()

    open fun invisiableForUser() {

    }

    open fun loadFromServer() {

    }

    protected abstract fun needLoading(): Boolean
    protected abstract fun initAllViews()

    private fun setContextS() {

    }

    /**
     * Order matters: initLoadingView uses requireView, so it runs after onCreateView; views and
     * listeners are set up before arguments are read, and the optional first load comes last so it
     * sees all of them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setContextS()
        initLoadingView()
        initAllViews()
        initViewsListener()
        getArguments(arguments)
        if (onActivityCreatedLoadFromServer) {
            loadFromServer()
        }
    }

    override fun onClick(v: View) {

    }

    /**
     * Retry from the status view reloads the current page without resetting mPageSize.
     */
    private val mRetryClickListener: OnClickListener = OnClickListener {
        loadFromServer()
    }

    /**
     * Returns null before the root view exists; the cast to T is unchecked, so the caller must ask
     * for the view's real type.
     */
    protected fun <T : View> findViewById(i: Int): T? {
        return if (mRootView == null) {
            null
        } else {
            mRootView?.findViewById<View>(i) as T
        }
    }

    /**
     * When needLoading returns true the layout must contain mMultipleStatusView, otherwise the
     * showLoading call fails on a missing view.
     */
    private fun initLoadingView() {
        if (needLoading()) {
            requireView().findViewById<MultipleStatusView>(R.id.mMultipleStatusView).showLoading()
            requireView().findViewById<MultipleStatusView>(R.id.mMultipleStatusView).setOnRetryClickListener(mRetryClickListener)
        }
    }

    /**
     * Passing null only clears the stored reference. Refresh sets page 1 before loading; load-more
     * increments first, so with mPageSize 2 the next request asks for page 3.
     */
    fun setRefreshLayout(refreshLayout: SmartRefreshLayout?) {
        mRefreshLayout = refreshLayout
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener { mPageSize = 1;loadFromServer() }
        }
        if (refreshLayout != null) {
            refreshLayout.setOnLoadMoreListener { ++mPageSize;loadFromServer() }
        }
    }

    open fun visiableForUser() {

    }

    /**
     * Show and hide transactions do not change the fragment lifecycle, so these hooks are how
     * subclasses learn about visibility changes.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            visiableForUser()
        } else {
            invisiableForUser()
        }
    }

    fun setStatusBarColor(color: Int = Color.WHITE, alpha: Int = 0) {
        StatusBarUtil.setColorNoTranslucent(activity, color)
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun setLightStatusBarForM(activity: Activity, dark: Boolean) {
        // dark = true sets the light-status-bar flag, which draws dark icons; false clears only
        // that bit and leaves the other visibility flags as they were.
        val window = activity.window
        if (window != null) {
            val decorView = window.decorView
            var vis = decorView.systemUiVisibility
            vis = if (dark) {
                vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            decorView.systemUiVisibility = vis
        }
    }

    /*wait*/
    fun showLoadingDialog(msg: String = "请稍后...") {
        WaitDialog.show(activity as AppCompatActivity, msg)
    }

    /**
     * Always hides the wait dialog; a non-blank msg is then shown for 1500 ms as a tip, with a
     * success icon when type is 0 and a warning icon for any other value.
     */
    fun dismissLoadingDialog(msg: String = "", type: Int = 0) {
        WaitDialog.dismiss()
        if (!StringUtils.isTrimEmpty(msg)) {

            if (type == 0) {
                TipDialog.show(activity as AppCompatActivity, msg, TipDialog.TYPE.SUCCESS).setTipTime(1500)
            } else {
                TipDialog.show(activity as AppCompatActivity, msg, TipDialog.TYPE.WARNING).setTipTime(1500)
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun initAfterSetContentView(activity: Activity?, titleViewGroup: View?) {
        if (activity == null) {
            return
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            val window: Window = activity.window
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            if (titleViewGroup == null) {
                return
            }
            titleViewGroup.setPadding(0, getStatusBarHeight(activity), 0, 0)
        }
    }

    /**
     * Reads the system dimension by name and returns 0 if the resource is not found.
     */
    private fun getStatusBarHeight(context: Context): Int {
        var statusBarHeight = 0
        val resourceId: Int = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId)
        }
        return statusBarHeight
    }

    /**
     * Marks the pending action as login and returns true at once if a user is signed in. Otherwise
     * it starts WeChat authorization, directly or after the dialog is confirmed, and returns
     * false. The result arrives later in onComplete, onCancel or onError.
     */
    fun needLogin(needDialog: Boolean = true): Boolean {
        mOperateType = 0
        return if (UserOperateUtil.isCurrentLoginNoDialog()) {
            true
        } else {
            if (needDialog) {
                MessageDialog.show(activity as AppCompatActivity, "请您先登录", "该功能需要登录过后才能继续使用", "前往登录", "暂不登录")
                        .setOnOkButtonClickListener { _, _ ->
                            val platform = ShareSDK.getPlatform(Wechat.NAME)
                            showLoadingDialog()

                            platform.setPlatformActionListener(this@BaseFragment)
                            platform.SSOSetting(false)
                            platform.showUser(null)
                            return@setOnOkButtonClickListener false
                        }
            } else {
                val platform = ShareSDK.getPlatform(Wechat.NAME)
                showLoadingDialog()
                platform.setPlatformActionListener(this)
                platform.SSOSetting(false)
                platform.showUser(null)
            }
            false
        }
    }

    /**
     * Marks the pending action as share and sends a webpage share to WeChat; the image URL is used
     * only when non-empty and the bitmap only when given.
     */
    fun share(text: String, title: String, url: String, imageUrl: String = "", imageData: Bitmap? = null) {
        mOperateType = 1
        val sp = Platform.ShareParams()
        sp.shareType = Platform.SHARE_WEBPAGE
        sp.text = text
        sp.title = title
        sp.url = url
        if (!TextUtils.isEmpty(imageUrl)) {
            sp.imageUrl = imageUrl
        }
        if (imageData != null) {
            sp.imageData = imageData
        }
        val weixin = ShareSDK.getPlatform(Wechat.NAME)
        weixin.platformActionListener = this
        weixin.share(sp)
    }

    /**
     * For login, keepSignIn reports success as a boolean; on success the page data is reloaded so
     * it reflects the signed-in user.
     */
    override fun onComplete(platform: Platform, action: Int, hashMap: HashMap<String, Any>) {
        if (mOperateType == 0) {
            keepSignIn(requireActivity(), platform) {
                if (it) { dismissLoadingDialog("登录成功"); loadFromServer() } else dismissLoadingDialog("登录失败", 1)
            }
        } else {
            dismissLoadingDialog("分享成功")
        }
    }

    /**
     * The cancel and error callbacks only close the wait dialog and show a warning worded for
     * login or share according to mOperateType.
     */
    override fun onCancel(platform: Platform?, action: Int) {
        if (mOperateType == 0) {
            dismissLoadingDialog("取消登录", 1)
        } else {
            dismissLoadingDialog("取消分享", 1)
        }
    }

    override fun onError(platform: Platform, action: Int, throwable: Throwable?) {
        if (mOperateType == 0) {
            dismissLoadingDialog("登录失败", 1)
        } else {
            dismissLoadingDialog("分享失败", 1)
        }
    }

    private fun removeAccount(platform: Platform) {
        if (platform.isAuthValid) {
            platform.removeAccount(true)
        }
    }

    /**
     * Holds one pending action (0 login, otherwise share). The most recent needLogin or share call
     * decides how every later callback is read.
     */
    var mOperateType = 0 //0 login

    /**
     * Only when logged in: posts the current user id and saves whatever data the response holds,
     * which may be null.
     */
    fun refreshUserInfo() {
        if (UserOperateUtil.isCurrentLoginNoDialog()) {
            OkGo.post<LzyResponse<UserEntity>>(Urls.USER_INFO).params("id", UserOperateUtil.getUserId())
                    .execute(object : JsonCallback<LzyResponse<UserEntity>>(this) {
                        override fun onSuccess(response: Response<LzyResponse<UserEntity>>) {
                            super.onSuccess(response)
                            UserOperateUtil.saveUser(response.body()?.data)
                        }
                    })
        }
    }
}
