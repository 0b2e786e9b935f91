/*
 * Sets up app-wide services once per process. The companion initializer registers the classic
 * SmartRefreshLayout header and footer creators when the class loads, and the instance initializer
 * then replaces the header with an orange MaterialHeader. onCreate stores the running instance for
 * getInstance, then initializes Bugly, OkGo, MobSDK, dialog styling, JPush, Umeng and the X5 web
 * view. attachBaseContext installs MultiDex before any of that runs, and Bugly's upload process is
 * chosen by reading the process name from /proc.
 */
package com.telrivia.buy

import android.app.Application
import android.content.Context
import android.os.Process
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.multidex.MultiDex
import cn.jpush.android.api.JPushInterface
import com.kongzue.dialog.util.DialogSettings
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheEntity
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.cookie.CookieJarImpl
import com.lzy.okgo.cookie.store.SPCookieStore
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.lzy.okgo.model.HttpHeaders
import com.mob.MobSDK
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.telrivia.buy.util.SharedPreferencesUtils
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.commonsdk.UMConfigure
import com.ycbjie.webviewlib.X5WebUtils
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import okhttp3.OkHttpClient

class App : Application() {
    companion object {

        /**
         * Assigned in onCreate, and getInstance returns it from then on.
         */
        private var mInstant: App? = null

        fun getInstance(): App {
            if (mInstant == null) {
                mInstant = App()
            }
            return mInstant as App
        }

        const val CLICK_TIME_INTERVAL = 500L

        //设置全局的Header构建器
        init {
            // Runs once when the App class is first loaded, before any instance exists, so these
            // classic creators are the defaults until the instance initializer below replaces the
            // header.
            SmartRefreshLayout.setDefaultRefreshHeaderCreator(RefreshHeaderCreator)
            //设置全局的Footer构建器
            SmartRefreshLayout.setDefaultRefreshFooterCreator(RefreshFooterCreator)
        }
    }

    // 创建实例时将全局Header替换为MaterialHeader
    init {
        // Runs in the constructor, after the companion initializer, so this creator overrides the
        // classic header for later refresh layouts while the classic footer stays.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(object : DefaultRefreshHeaderCreator {
            override fun createRefreshHeader(context: Context, layout: RefreshLayout): MaterialHeader {
                return MaterialHeader(context).setColorSchemeColors(ContextCompat.getColor(this@App, R.color.baseOrange))
            }
        })
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first so that getInstance returns this running instance to any code called
        // during the rest of the setup.
        mInstant = this

        initBugly()
        // 网络请求
        initOkGo()
        MobSDK.init(this);

        // The returned value is discarded, so this line runs only for whatever setup the call
        // itself does.
        SharedPreferencesUtils.getInstance(this,"spname")

        initDialog()

        //极光推送
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)

        //友盟
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE,"")
        X5WebUtils.init(this)

    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, so MultiDex is installed before onCreate touches
        // the SDK classes.
        MultiDex.install(base);
    }

    private fun initOkGo() {
        OkGo.getInstance().init(this)

        // 创建OkHttpClient.Builder
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
        // At BODY level, full request and response bodies are logged under the OkGo tag.
        val loggingInterceptor = HttpLoggingInterceptor("OkGo")
        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY)
        //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO)
        builder.addInterceptor(loggingInterceptor)

        // All three timeouts are 60000 ms, which is 60 seconds each.
        val connectTimeout = 60000
        val readTimeOut = 60000
        val writeTimeout = 60000
        builder.readTimeout(readTimeOut.toLong(), TimeUnit.MILLISECONDS)      //全局的读取超时时间
        builder.writeTimeout(writeTimeout.toLong(), TimeUnit.MILLISECONDS)     //全局的写入超时时间
        builder.connectTimeout(connectTimeout.toLong(), TimeUnit.MILLISECONDS) //全局的连接超时时间

        // SPCookieStore keeps cookies in SharedPreferences, so they persist across app restarts.
        builder.cookieJar(CookieJarImpl(SPCookieStore(this)))

        val headers = HttpHeaders()

        // The identity encoding asks servers to send responses uncompressed.
        headers.put("Accept-Encoding", "identity")
        headers.put("Content-Type","application/x-www-form-urlencoded; charset=utf-8")

        // init returns the OkGo singleton, so this chain applies the client, no caching, the
        // common headers and up to 3 retries to every request made through OkGo.
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)
                .addCommonHeaders(headers)
                .setCacheTime(CacheEntity.CACHE_NEVER_EXPIRE)
                .setRetryCount(3)
    }

    private fun initBugly() {
        val context = getApplicationContext()
        // 获取当前包名
        val packageName = context.packageName
        // 获取当前进程名
        val processName = getProcessName(Process.myPid())
        // 设置是否为上报进程
        val strategy = CrashReport.UserStrategy(context)
        // Only the process whose name equals the package name uploads reports, and so does any
        // process whose name can't be read; a process named package:remote would not.
        strategy.setUploadProcess(processName == null || processName == packageName)
        // 初始化Bugly
        Bugly.init(context, "YOUR_BUGLY_APP_ID", false, strategy)
        CrashReport.setUserSceneTag(context, 140239)              // 上报后的Crash会显示该标签
        Beta.checkUpgrade(false, false)
    }

    private fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/" + pid + "/cmdline"))
            var processName: String? = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                processName = processName!!.trim { it <= ' ' }
            }
            // Returns null for an empty file and an empty string for a blank first line.
            return processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            try {
                if (reader != null) {
                    reader.close()
                }
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
        }
        // Reached only when reading failed, and the caller then treats this process as the upload
        // process.
        return null
    }

    private fun initDialog() {
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS
        // Dialogs made through this library are not cancelable by default.
        DialogSettings.cancelable = false
    }

}
