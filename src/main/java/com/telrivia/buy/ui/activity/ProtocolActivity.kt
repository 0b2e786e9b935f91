/*
 * Shows one of two text screens picked by the integer "type" extra: 0, or no extra at all, gives
 * the service-agreement title and text, and any other value gives the privacy statement.
 */
package com.telrivia.buy.ui.activity

import android.content.Intent

import com.telrivia.buy.R
import com.telrivia.buy.base.BaseActivity
import kotlinx.android.synthetic.main.activity_protocol.*

/**
 * 协议页面
 */
class ProtocolActivity : BaseActivity() {

    override fun needLoadingView(): Boolean {
        return false
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.activity_protocol
    }

    override fun initAllViews() {

    }

    override fun initViewsListener() {

    }

    override fun getAttribute(intent: Intent) {
        super.getAttribute(intent)
        // A missing "type" extra reads as 0, so the agreement is the default.
        val type = intent.getIntExtra("type", 0)
        if (type == 0) {
            setTopTitle("服务协议")
            mContentTv.text = resources.getString(R.string.fuwuxieyi)
        } else {
            setTopTitle("隐私声明")
            mContentTv.text = resources.getString(R.string.yinsishengming)
        }
    }

}
