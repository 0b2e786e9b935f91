package com.telrivia.buy.entity

import com.stx.xhb.androidx.entity.SimpleBannerInfo

class EpidemicEntity {
    /** The epidemic card among the home banners; it has no image URL. */
    class DataBean : SimpleBannerInfo() {
        var updateTime: String? = null
        var confirmedCount: Int = 0
        var suspectedCount: Int = 0
        var curedCount: Int = 0
        var deadCount: Int = 0

        override fun getXBannerUrl(): Any? = null
    }
}
