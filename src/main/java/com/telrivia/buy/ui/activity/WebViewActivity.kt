/*
 * Shows a web page in an X5WebView, using the address passed in the launching intent, and shows a
 * progress bar while it loads. initAllViews loads the address, takes the chrome client and view
 * client from the view, and attaches one shared listener to both. That listener moves the bar
 * forward and hides it when loading ends. The back key first leaves a custom full-screen view,
 * then steps back through page history, and finishes the activity only when no history is left.
 * onDestroy takes the view out of its parent before destroying it.
 */
package com.telrivia.buy.ui.activity

import android.os.Build
import android.util.Log
import android.view.KeyEvent
import android.view.ViewGroup
import com.telrivia.buy.R
import com.telrivia.buy.base.BaseActivity
import com.ycbjie.webviewlib.InterWebListener
import com.ycbjie.webviewlib.VideoWebListener
import com.ycbjie.webviewlib.WebProgress
import com.ycbjie.webviewlib.X5WebChromeClient
import com.ycbjie.webviewlib.X5WebView
import com.ycbjie.webviewlib.X5WebViewClient

class WebViewActivity : BaseActivity() {

    private var url = ""

    /**
     * These lateinit fields are set only in initAllViews, so onKeyDown, onDestroy and the listener
     * callbacks throw if they run before it.
     */
    private lateinit var webView : X5WebView
    private lateinit var progress : WebProgress
    private lateinit var x5WebChromeClient : X5WebChromeClient
    private lateinit var x5WebViewClient : X5WebViewClient

    override fun setLayoutResourceId(): Int {
        return R.layout.activity_webview
    }

    override fun initAllViews() {
        setTopTitle("疫情信息")

        // If the extra is missing, the nullable chain yields null, and toString() turns that into
        // the text "null", so url is never null.
        url = intent?.getStringExtra("url").toString()

         // 加载一个 web 页面
        webView = findViewById(R.id.web_view)
        webView.loadUrl(url)

        // 加载进度
        progress = findViewById(R.id.progress)
        progress.show()
        progress.setColor(resources.getColor(R.color.colorGreen))

        // 进度监听，错误视图监听
        x5WebChromeClient = webView.x5WebChromeClient
        x5WebViewClient = webView.x5WebViewClient

        // 设置WebView相关的监听
        x5WebChromeClient.setWebListener(interWebListener)
        x5WebViewClient.setWebListener(interWebListener)

        webView.setShowCustomVideo(false)

        x5WebChromeClient.setVideoWebListener(object : VideoWebListener{
            override fun showVideoFullView() {
            }

            override fun hindVideoFullView() {
            }
            //播放网络视频时全屏会被调用的方法
            override fun showWebView() {
            }

            //播放网络视频退出全屏会被调用的方法
            override fun hindWebView() {
            }
        })
    }

    /**
     * A property initializer runs when the activity is constructed, so this object already exists
     * when initAllViews passes it on, even though it is declared later in the file.
     */
    private val interWebListener = object : InterWebListener{
        //设置标题
        override fun showTitle(title: String) {
        }

        //开始进度
        override fun startProgress(newProgress: Int) {
            // newProgress is passed to the bar unchanged.
            progress.setWebProgress(newProgress)
        }
        //隐藏进度条
        override fun hindProgressBar() {
            progress.hide()
        }
        //显示错误的View
        override fun showErrorView(type: Int) {
        }
    }

    /**
     * Returning true consumes the back key. The finish path and every other key fall through to
     * return false.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (x5WebChromeClient != null) {
                // A full-screen custom view is closed before history is checked, so one back press
                // leaves full screen without also leaving the page.
                if (x5WebChromeClient.inCustomView()){
                    x5WebChromeClient.hideCustomView()
                    return true
                }
            }
            if (webView.canGoBack()) {
                webView.goBack()
                return true
            }else{
                handleFinish()
            }
        }
        return false
    }


    override fun initViewsListener() {
    }


    override fun needLoadingView(): Boolean {
        return false
    }

    /**
     * 5.0以上开启转场动画
     */
    fun handleFinish() {
        // finishAfterTransition exists from API 21, so older devices fall back to a plain finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        try {
            if (x5WebChromeClient != null) {
                x5WebChromeClient.removeVideoView()
            }
            if (webView != null) {
                (webView.parent as ViewGroup).removeView(webView)
                webView.removeAllViews()
                webView.destroy()
            }
        } catch (e: Exception) {
            Log.e("X5WebViewActivity", e.message)
        }

        super.onDestroy()
    }

}
