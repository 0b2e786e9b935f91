/*
 * Shows a fixed about screen: the title bar text and a version line made by prefixing the app's
 * version name.
 */
package com.telrivia.buy.ui.activity

import com.blankj.utilcode.util.AppUtils
import com.telrivia.buy.R
import com.telrivia.buy.base.BaseActivity
import com.telrivia.buy.util.StringUtils
import kotlinx.android.synthetic.main.activity_about_us.*

/**
 * 关于我们
 */
class AboutUsActivity : BaseActivity() {
    override fun setLayoutResourceId(): Int {
        return R.layout.activity_about_us
    }

    override fun needLoadingView(): Boolean {
        return false
    }

    override fun initAllViews() {
        setTopTitle("关于我们")
        // A version name of 1.2 shows 版本：v1.2; a null one leaves only the prefix.
        mVersionTv.text = StringUtils.insertFront(AppUtils.getAppVersionName(), "版本：v")
    }

    override fun initViewsListener() {
    }
}
