package com.telrivia.buy.entity

import com.stx.xhb.androidx.entity.SimpleBannerInfo

/** jumpType: 1 parent type, 2 type, 3 goods; jumpId is the id it opens. */
class BannerEntity : SimpleBannerInfo() {
    var image: String? = null
    var title: String? = null
    var jumpType: Int = 0
    var jumpId: String? = null

    override fun getXBannerUrl(): Any? = image
}
