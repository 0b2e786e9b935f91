/*
 * Activity with no layout that passes its launching intent, and every later one from onNewIntent,
 * to a WeChat SDK IWXAPI, with itself as event handler; onReq and onResp are empty.
 */
package com.telrivia.buy.wxapi

import android.content.Intent

import com.telrivia.buy.base.BaseActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

public class WXPayEntryActivity : BaseActivity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null

    override fun setLayoutResourceId(): Int = 0

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Updating the stored intent keeps getIntent returning the newest one.
        setIntent(intent)
        // api stays null until initAllViews runs, and the safe call then does nothing.
        api?.handleIntent(intent, this)
    }

    override fun initViewsListener() {
    }

    override fun initAllViews() {
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID")
        api?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
    }

    override fun needLoadingView() = false
}
