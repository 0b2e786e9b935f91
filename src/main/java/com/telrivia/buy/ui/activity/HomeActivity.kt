/*
 * Hosts the app's main screen, a bottom bar that switches among four tab fragments. On setup it
 * shows the privacy dialog until UserOperateUtil reports it as read. It also prompts the user to
 * enable notifications and registers a local broadcast receiver for push messages, which onDestroy
 * unregisters. The back key exits only on a second press within two seconds.
 */
package com.telrivia.buy.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.blankj.utilcode.util.ToastUtils
import com.kongzue.dialog.v3.MessageDialog
import com.telrivia.buy.R
import com.telrivia.buy.base.BaseActivity
import com.telrivia.buy.config.AppManager
import com.telrivia.buy.jpush.ExampleUtil
import com.telrivia.buy.ui.fragment.ClassifyFragment
import com.telrivia.buy.ui.fragment.HomeFragment
import com.telrivia.buy.ui.fragment.MyFragment
import com.telrivia.buy.ui.fragment.SearchFragment
import com.telrivia.buy.util.UserOperateUtil
import com.telrivia.buy.widget.BottomBar
import com.telrivia.buy.widget.YinsitiaokuanDialog
import kotlinx.android.synthetic.main.activity_home.*

class HomeActivity : BaseActivity() {

    // Time of the last back press. It starts at 0, so the first press always falls outside the
    // two-second window.
    private var mExitTime: Long = 0

    override fun setLayoutResourceId(): Int {
        return R.layout.activity_home
    }

    override fun needLoadingView(): Boolean {
        return false
    }

    override fun initAllViews() {
        if (!UserOperateUtil.alreadyReadYinsishengming()) {
            val dialog = YinsitiaokuanDialog()
            dialog.show(supportFragmentManager, "yinsi")
        }

        registerMessageReceiver()
        checkNotification()

        // Each tab gets a fragment class, a title and two icons, and build() is called after all
        // four items are added.
        mHomeBottomNtb.setContainer(R.id.mHomeContentLayout)
            .setTitleBeforeAndAfterColor("#bfbfbf", "#F18E42")
            .addItem(HomeFragment::class.java, "首页", R.drawable.shouye2, R.drawable.shouye1)
            .addItem(ClassifyFragment::class.java, "分类", R.drawable.fenlei2, R.drawable.fenlei1)
            .addItem(SearchFragment::class.java, "搜索", R.drawable.sousuo2, R.drawable.sousuo1)
            .addItem(MyFragment::class.java, "我的", R.drawable.wode2, R.drawable.wode1)
            .build()

    }

    override fun initViewsListener() {
    }

    override fun onBackPressed() {
        // With mExitTime 10000, a press at 11500 (gap 1500) exits the app. A press at 12500 (gap
        // 2500) shows the toast again and resets the time.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            ToastUtils.showShort("再按一次退出程序")
            mExitTime = System.currentTimeMillis()
        } else {
            AppManager.getInstance().AppExit(this)
        }
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so it repeats each time the user returns to this screen.
        refreshUserInfo()
    }

    override fun onDestroy() {
        // Unregisters the receiver created in registerMessageReceiver, and let skips this when
        // none was set.
        mMessageReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        super.onDestroy()
    }

    private fun checkNotification() {
        // The dialog appears only while notifications are disabled. Its OK button dismisses it and
        // then opens the settings screen, and the other button has no listener here.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            MessageDialog.show(
                this,
                "未获取到系统通知栏权限",
                "请允许系统通知栏权限，方便我们给您及时推送物美价廉的商品",
                "前往设置", "残忍拒绝"
            )
                .setOnOkButtonClickListener { baseDialog, v ->
                    baseDialog.doDismiss()
                    getNotificationPermission()
                    false
                }

        }
    }

    // Picks a settings screen by API level. O and above use the official notification settings
    // action with the package extra. Lollipop through N use the action string with app_package and
    // app_uid extras. KitKat and earlier open the app details page. Any exception, such as no
    // activity to handle the intent, is caught and logged.
    private fun getNotificationPermission() {
        val intent = Intent()
        try {
            // NEW_TASK lets the settings screen start as its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                startActivity(intent)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", packageName)
                intent.putExtra("app_uid", applicationInfo.uid)
                startActivity(intent)
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.data = Uri.parse("package:$packageName")
                startActivity(intent)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", packageName, null)
                startActivity(intent)
            } else {
                intent.action = Intent.ACTION_VIEW
                intent.setClassName(
                    "com.android.settings",
                    "com.android.setting.InstalledAppDetails"
                )
                intent.putExtra("com.android.settings.ApplicationPkgName", packageName)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            println(" cxx   pushPermission 有问题")
        }
    }

    // Holds the broadcast action and the extra keys that MessageReceiver matches on. @JvmField
    // exposes them to Java callers as static fields.
    companion object {
        @JvmField
        var MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION"
        @JvmField
        var KEY_TITLE = "title"
        @JvmField
        var KEY_MESSAGE = "message"
        @JvmField
        var KEY_EXTRAS = "extras"
        @JvmField
        var isForeground = false
    }

    /**
     * Each HomeActivity holds its own receiver and unregisters it in onDestroy.
     */
    private var mMessageReceiver: MessageReceiver? = null

    // Creates a fresh receiver and registers it with the app-local broadcast manager for
    // MESSAGE_RECEIVED_ACTION. initAllViews calls this once, so each activity holds one receiver.
    fun registerMessageReceiver() {
        mMessageReceiver = MessageReceiver()
        val filter = IntentFilter()
        filter.priority = IntentFilter.SYSTEM_HIGH_PRIORITY
        filter.addAction(MESSAGE_RECEIVED_ACTION)
        if (mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this)
                .registerReceiver(mMessageReceiver!!, filter)
        }
    }

    inner class MessageReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                // Only intents with the message action are handled. The extras line is added only
                // when ExampleUtil.isEmpty reports the extras as non-empty, and any exception here
                // is silently swallowed.
                if (MESSAGE_RECEIVED_ACTION == intent.action) {
                    val messge = intent.getStringExtra(KEY_MESSAGE)
                    val extras = intent.getStringExtra(KEY_EXTRAS)
                    val showMsg = StringBuilder()
                    showMsg.append(
                        KEY_MESSAGE + " : " + messge + "\n"
                    )
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n")
                    }
                }
            } catch (e: java.lang.Exception) {
            }

        }
    }

}
