/*
 * Runs a paged keyword search for goods and lists the results. The launching intent supplies the
 * first keyword, and loadFromServer fetches with it. The search button reads the edit field,
 * resets the page to 1 and fetches again. Each response fills or extends mList, which backs the
 * adapter and is read by position when a row is tapped to open that item's details.
 */
package com.telrivia.buy.ui.activity

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.lzy.okgo.OkGo
import com.lzy.okgo.Urls
import com.lzy.okgo.model.BaseListEntity
import com.lzy.okgo.model.LzyResponse
import com.lzy.okgo.model.Response
import com.telrivia.buy.R
import com.telrivia.buy.base.BaseInternetActivity
import com.telrivia.buy.callback.OnRecyclerItemClickListener
import com.telrivia.buy.entity.GoodsEntity
import com.telrivia.buy.http.callback.JsonCallback
import com.telrivia.buy.ui.adapter.GoodsListAdapter
import com.telrivia.buy.util.LaunchUtil
import kotlinx.android.synthetic.main.activity_search_goods.*

import java.util.ArrayList

/**
 * 商品搜索页面
 */
class SearchGoodsActivity : BaseInternetActivity() {

    /** 商品列表适配器 */
    private var mAdapter: GoodsListAdapter? = null

    /**
     * The same instance goes to the adapter and to the row click handler; responses clear and
     * append to it in place, then notify the adapter.
     */
    private var mList = ArrayList<GoodsEntity>()

    /** 是否开始搜索 */
    private var mStartSearch = false

    /** 商品关键字 */
    private var mKeyword = ""

    override fun needLoadingView(): Boolean {
        return true
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.activity_search_goods
    }

    override fun initAllViews() {
        setTopTitle("商品搜索")
        setRefreshLayout(mSearchSrl)
        mAdapter = GoodsListAdapter(mList)
        mSearchRv.adapter = mAdapter
    }

    override fun initViewsListener() {
        mSearchTv.setOnClickListener(this@SearchGoodsActivity)
        mSearchRv.addOnItemTouchListener(object :
            OnRecyclerItemClickListener(mSearchRv) {   // 商品列表条目的点击事件
            override fun onItemLongClick(vh: RecyclerView.ViewHolder) {
            }

            override fun onItemClick(vh: RecyclerView.ViewHolder) {
                // The adapter position indexes mList directly because the adapter is built over
                // this list.
                val entity = mList[vh.adapterPosition]
                LaunchUtil.startGoodsDetailsActivity(this@SearchGoodsActivity, entity.id)
            }
        })
    }

    override fun getAttribute(intent: Intent) {
        super.getAttribute(intent)
        // The intent keyword is both the first search term and the initial text of the edit field.
        mKeyword = intent.getStringExtra("keyword")
        mSearchEt.setText(mKeyword)
    }

    /**
     * Fetches with whatever page and keyword are current, which are the intent's keyword and the
     * inherited page counter until a search is run.
     */
    override fun loadFromServer() {
        super.loadFromServer()
        getGoodsList()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.mSearchTv -> {
                mStartSearch = true
                // Trimmed typed text replaces the intent keyword for this and later page requests.
                mKeyword = mSearchEt.text.toString().trim()
                // Page 1 makes onSuccess clear the old results instead of appending, and clearing
                // the no-more-data flag lets later pages load again after a finished search.
                mPageSize = 1
                mSearchSrl.setNoMoreData(false)
                getGoodsList()
            }
        }
    }

    /**
     * 商品列表获取
     */
    private fun getGoodsList() {
        val url = Urls.PAGE

        // Posts the page number, the page size and the keyword, and parses a list wrapped twice in
        // data.
        OkGo.post<LzyResponse<BaseListEntity<ArrayList<GoodsEntity>>>>(url)
            .params("current", mPageSize) // 当前页
            .params("size", mLimitSize)   // 每页数量
            .params("keyword", mKeyword)
            .execute(object :
                JsonCallback<LzyResponse<BaseListEntity<ArrayList<GoodsEntity>>>>(this, controlLoading = true) {
                override fun onSuccess(response: Response<LzyResponse<BaseListEntity<ArrayList<GoodsEntity>>>>) {
                    super.onSuccess(response)
                    // On page 1 the old results are dropped first; on page 3, for example, the new
                    // items are added after pages 1 and 2.
                    if (mPageSize <= 1) {   // 第一页的时候清空集合
                        mList.clear()
                    }
                    mList.addAll(response.body().data.data)
                    mAdapter?.notifyDataSetChanged()
                }

                override fun onEmpty(response: Response<LzyResponse<BaseListEntity<ArrayList<GoodsEntity>>>>) {
                    super.onEmpty(response)
                    // An empty first page clears the list; earlier pages stay after a later one.
                    if (mPageSize <= 1) mList.clear()
                    mAdapter?.notifyDataSetChanged()
                }
            })
    }

}
