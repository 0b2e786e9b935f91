/*
 * Builds a four-tab order header and, without loading any orders, switches the status view to its
 * empty state one second after setup and again one second after each tab change. Each title
 * becomes a TabEntity with 0 for both numeric arguments, and the entries are passed to the tab
 * layout in title order. Selecting a tab shows the loading state at once. A GlobalScope coroutine
 * then waits and posts showEmpty back to the UI thread.
 */
package com.telrivia.buy.ui.fragment

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.telrivia.buy.R
import com.telrivia.buy.base.BaseFragment
import com.telrivia.buy.entity.TabEntity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 订单
 */
class OrderFragment : BaseFragment() {

    private val mTitles = arrayOf("全部", "待发货", "待收货", "已完成")
    /**
     * Filled in title order, so tab position i corresponds to mTitles[i].
     */
    private val mTabEntities = ArrayList<CustomTabEntity>()

    override fun initAllViews() {
        mTitles.indices.forEach { i ->
            mTabEntities.add(
                TabEntity(
                    mTitles[i],
                    0,
                    0
                )
            )
        }
        // view!! needs the fragment's view to exist here; if it is null, this throws.
        view!!.findViewById<CommonTabLayout>(R.id.mOrderTypeCtl).setTabData(mTabEntities)

        //模拟无数据状态
        GlobalScope.launch {
            delay(1000) //延迟1秒
            // The coroutine does not run on the main thread, so the view change is posted to it;
            // with no activity attached, or no view by then, the update is dropped.
            activity?.runOnUiThread {
                view?.findViewById<com.telrivia.buy.widget.MultipleStatusView>(R.id.mMultipleStatusView)
                    ?.showEmpty()
            }

        }
    }

    override fun initViewsListener() {
        view!!.findViewById<CommonTabLayout>(R.id.mOrderTypeCtl)
            .setOnTabSelectListener(object : OnTabSelectListener {
                // The position is not used, so every tab gives the same loading-then-empty
                // sequence.
                override fun onTabSelect(position: Int) {
                    view!!.findViewById<com.telrivia.buy.widget.MultipleStatusView>(R.id.mMultipleStatusView)
                        .showLoading()
                    //模拟数据加载
                    GlobalScope.launch {
                        // GlobalScope coroutines are not tied to the fragment's lifecycle, so the
                        // null-safe activity and view lookups are what make a late update
                        // harmless.
                        delay(1000)
                        activity?.runOnUiThread {
                            view?.findViewById<com.telrivia.buy.widget.MultipleStatusView>(R.id.mMultipleStatusView)
                                ?.showEmpty()
                        }
                    }

                }

                // Reselecting the current tab does nothing, so the loading sequence runs only when
                // the tab changes.
                override fun onTabReselect(position: Int) {

                }

            })
    }

    override fun needLoading() = true
    override fun setLayoutResouceId() = R.layout.fragment_order


}
