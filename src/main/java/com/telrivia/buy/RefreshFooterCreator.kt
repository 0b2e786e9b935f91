/*
 * Supplies the default SmartRefreshLayout footer that App's companion initializer registers: a
 * ClassicsFooter with drawable size 20.
 */
package com.telrivia.buy

import android.content.Context
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

object RefreshFooterCreator : DefaultRefreshFooterCreator{
    override fun createRefreshFooter(context: Context, layout: RefreshLayout): ClassicsFooter {
        // Sets the layout's primary and accent colors each time a footer is built.
        layout.setPrimaryColorsId(R.color.overallBg, R.color.overallGray3)
        return ClassicsFooter(context).setDrawableSize(20F)
    }
}
