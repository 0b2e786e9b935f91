/*
 * Base activity that adds server loading on top of BaseActivity. It shows a loading status view on
 * creation when needed, reloads on every resume unless disabled, and drives paging through
 * mPageSize from refresh, load-more and retry.
 */
package com.telrivia.buy.base

import android.os.Bundle
import android.view.View
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.telrivia.buy.R
import com.telrivia.buy.widget.MultipleStatusView

abstract class BaseInternetActivity : BaseActivity() {
    var mRefreshLayout: SmartRefreshLayout? = null
    var mPageSize = 1
    var mLimitSize = 10
    /**
     * onResume runs after onCreate and again on each return to the foreground, so the data reloads
     * every time the activity comes back into view.
     */
    var onResumeLoadFromServer = true
    open fun loadFromServer() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLoadingView()
    }

    override fun onResume() {
        super.onResume()
        if (onResumeLoadFromServer) {
            loadFromServer()
        }
    }

    /**
     * Called after each refresh or load-more, following loadFromServer.
     */
    open fun refreshAndLoadMore() {

    }

    fun setRefreshLayout(refreshLayout: SmartRefreshLayout) {
        mRefreshLayout = refreshLayout
        refreshLayout.setOnRefreshListener {
            mPageSize = 1;loadFromServer();refreshAndLoadMore()
        }
        refreshLayout.setOnLoadMoreListener {
            ++mPageSize;loadFromServer();refreshAndLoadMore()
        }
    }

    /**
     * Runs after super.onCreate, so the layout must already be set there, otherwise
     * mMultipleStatusView is not found.
     */
    private fun initLoadingView() {
        if (needLoadingView()){
            findViewById<MultipleStatusView>(R.id.mMultipleStatusView).showLoading()
            findViewById<MultipleStatusView>(R.id.mMultipleStatusView)
                    .setOnRetryClickListener(mRetryClickListener)
        }
    }

    /**
     * Unlike the fragment, a retry goes back to page 1 and shows the loading state again before
     * reloading.
     */
    private val mRetryClickListener: View.OnClickListener = View.OnClickListener {
        mPageSize = 1
        findViewById<MultipleStatusView>(R.id.mMultipleStatusView).showLoading()
        loadFromServer()
    }
}
