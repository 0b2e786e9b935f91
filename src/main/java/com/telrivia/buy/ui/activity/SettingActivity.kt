/*
 * Settings screen that shows the Glide cache size and the app version, and handles taps on the
 * about, clear-cache, account-cancel, logout and update rows. BaseActivity asks for the layout id,
 * then calls initAllViews and initViewsListener. The activity registers itself as the click
 * listener for every row and routes each tap by view id in onClick. The cache, cancel, logout and
 * update branches show a wait dialog, wait one second in a GlobalScope coroutine, then switch back
 * to the UI thread to dismiss it.
 */
package com.telrivia.buy.ui.activity

import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.kongzue.dialog.util.BaseDialog
import com.kongzue.dialog.v3.MessageDialog
import com.lzy.okgo.utils.HttpUtils
import com.telrivia.buy.R
import com.telrivia.buy.base.BaseActivity
import com.telrivia.buy.entity.UserEntity
import com.telrivia.buy.util.GlideCacheUtil
import com.telrivia.buy.util.LaunchUtil
import com.telrivia.buy.util.SharedPreferencesUtils
import com.telrivia.buy.util.StringUtils
import com.telrivia.buy.util.UserOperateUtil
import kotlinx.android.synthetic.main.activity_setting.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SettingActivity : BaseActivity() {
    override fun setLayoutResourceId(): Int {
        return R.layout.activity_setting
    }


    override fun needLoadingView(): Boolean {
        return false
    }

    override fun initAllViews() {
        setTopTitle("设置")
        // The size is read once on entry and is read again only after a cache clear.
        mOverallSettingCacheSizeTv.text = GlideCacheUtil.getInstance().getCacheSize(this@SettingActivity)
        mCurrentVersionTv.text = StringUtils.insertFront(AppUtils.getAppVersionName(),"当前版本：v")
    }

    override fun initViewsListener() {
        mAboutUsTv.setOnClickListener(this)
        mClearCacheLayout.setOnClickListener(this)
        mZhuxiaoTv.setOnClickListener(this)
        mLoginOutTv.setOnClickListener(this)
        mUpdateLayout.setOnClickListener(this)
    }

    /**
     * The base class handling runs before the id-based routing below.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            //关于我们
            R.id.mAboutUsTv -> {
                LaunchUtil.launch(this@SettingActivity,AboutUsActivity::class.java)
            }
            //清除缓存
            R.id.mClearCacheLayout -> {
                // Cleanup starts only from the confirm button; cancelling leaves the cache
                // untouched.
                MessageDialog.show(this@SettingActivity,"提示","是否清理磁盘上的缓存文件","清理","取消").setOnOkButtonClickListener(object :OnDialogButtonClickListener{
                    override fun onClick(baseDialog: BaseDialog?, v: View?): Boolean {
                        showWaitDialog("清理中")
                        GlideCacheUtil.getInstance().clearImageAllCache(this@SettingActivity)
                        // GlobalScope runs off the main thread, so the label update after the
                        // one-second pause must be posted back to the UI thread.
                        GlobalScope.launch {
                            delay(1000)
                            HttpUtils.runOnUiThread {
                                dismissDialog("清理完成")
                                mOverallSettingCacheSizeTv.text = GlideCacheUtil.getInstance().getCacheSize(this@SettingActivity)
                            }
                        }
                        return false
                    }
                })
            }
            //注销
            R.id.mZhuxiaoTv -> {
                showWaitDialog("正在注销")
                // The cancel branch and the logout branch run the same steps: clear the login
                // flag, store an empty UserEntity, then close the screen.
                GlobalScope.launch {
                    delay(1000)
                    // Both writes run on the background coroutine after the delay, not on the main
                    // thread.
                    SharedPreferencesUtils.putData("isLogin",false)
                    UserOperateUtil.saveUser(UserEntity())
                    // The dialog is dismissed before finish so it does not outlive the activity.
                    runOnUiThread {
                        dismissDialog()
                        finish()
                    }
                }
            }
            //退出
            R.id.mLoginOutTv -> {
                showWaitDialog("正在退出")
                GlobalScope.launch {
                    delay(1000)
                    SharedPreferencesUtils.putData("isLogin",false)
                    UserOperateUtil.saveUser(UserEntity())
                    runOnUiThread {
                        dismissDialog()
                        finish()
                    }
                }
            }
            //检测更新
            R.id.mUpdateLayout -> {
                // No version lookup happens here. After one second the dialog closes with a fixed
                // "already latest" message.
                showWaitDialog()
                GlobalScope.launch {
                    delay(1000)
                    runOnUiThread {
                        dismissDialog("当前已是最新版本")
                    }

                }
            }
        }
    }
}
