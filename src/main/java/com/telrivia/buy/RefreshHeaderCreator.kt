/*
 * Supplies the classic SmartRefreshLayout header that App's companion initializer registers, which
 * App's instance initializer later replaces.
 */
package com.telrivia.buy

import android.content.Context
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader

object RefreshHeaderCreator : DefaultRefreshHeaderCreator{
    override fun createRefreshHeader(context: Context, layout: RefreshLayout): ClassicsHeader {
        // Uses the same primary and accent colors as the footer.
        layout.setPrimaryColorsId(R.color.overallBg, R.color.overallGray3)
        return ClassicsHeader(context)
    }
}
