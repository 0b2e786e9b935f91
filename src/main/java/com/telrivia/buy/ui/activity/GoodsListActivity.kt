/*
 * Shows a paged list of goods for one category named in the launching intent and opens a goods
 * detail screen when a row is tapped. getAttribute sets the title and stores up to three category
 * filters from the intent. loadFromServer calls getGoodsList, which posts the inherited page
 * fields with one chosen filter. The callback then refills or extends mList, which both the
 * adapter and the click handler read.
 */
package com.telrivia.buy.ui.activity

import android.content.Intent
import android.text.TextUtils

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
import kotlinx.android.synthetic.main.activity_goods_list.*

import java.util.ArrayList

class GoodsListActivity : BaseInternetActivity() {

    /**
     * The adapter is built over this same list, so an adapter position indexes it directly.
     */
    private var mList: ArrayList<GoodsEntity> = ArrayList()
    private var mAdapter: GoodsListAdapter? = null
    private var mHomeType: String = ""
    private var mParentType: String = ""
    private var mType: String = ""

    override fun setLayoutResourceId(): Int {
        return R.layout.activity_goods_list
    }

    override fun initAllViews() {
        setRefreshLayout(mGoodsSrl)
        mAdapter = GoodsListAdapter(mList)
        mGoodsRv.adapter = mAdapter
    }

    override fun initViewsListener() {
        mGoodsRv.addOnItemTouchListener(object : OnRecyclerItemClickListener(mGoodsRv, false) {

            override fun onItemClick(vh: RecyclerView.ViewHolder) {
                // The adapter position indexes mList because GoodsListAdapter wraps that same
                // list.
                val entity = mList[vh.adapterPosition]
                LaunchUtil.startGoodsDetailsActivity(this@GoodsListActivity,entity.id)
            }

            override fun onItemLongClick(vh: RecyclerView.ViewHolder) {
            }
        })
    }

    override fun getAttribute(intent: Intent) {
        super.getAttribute(intent)
        val name = intent.getStringExtra("name")
        setTopTitle(name)

        // A filter is stored only when its extra is present, so a missing key keeps the empty
        // default, which getGoodsList treats as unset.
        if (intent.hasExtra("homeType")){
            mHomeType = intent.getStringExtra("homeType")!!
        }

        if (intent.hasExtra("parentType")){
            mParentType = intent.getStringExtra("parentType")!!
        }

        if (intent.hasExtra("type")){
            mType = intent.getStringExtra("type")!!
        }

    }

    override fun loadFromServer() {
        super.loadFromServer()
        getGoodsList()
    }

    override fun needLoadingView(): Boolean {
        return true
    }

    private fun getGoodsList() {

        // mPageSize goes out as "current" and so acts as the page number, while mLimitSize is the
        // item count per page.
        val request = OkGo.post<LzyResponse<BaseListEntity<ArrayList<GoodsEntity>>>>(Urls.PAGE)
            .params("current", mPageSize)
            .params("size", mLimitSize)

        // Only one filter is sent: home type first, then parent type, else type
        if (!TextUtils.isEmpty(mHomeType)){
            request.params("homeType", mHomeType)
        } else if (!TextUtils.isEmpty(mParentType)){
            request.params("parentType", mParentType)
        } else {
            // With homeType empty and parentType "3", only parentType=3 is sent. When all three
            // are empty, type is still sent, with an empty value.
            request.params("type", mType)
        }

        // controlLoading matches needLoadingView() returning true, so the loading layout
        // covers the screen while the request runs.
        request.execute(object : JsonCallback<LzyResponse<BaseListEntity<ArrayList<GoodsEntity>>>>(this, controlLoading = true) {

            override fun onSuccess(response: Response<LzyResponse<BaseListEntity<ArrayList<GoodsEntity>>>>) {
                super.onSuccess(response)
                // A first page replaces the list, while later pages append after it, so page 2
                // adds its items after those of page 1.
                if (mPageSize <= 1) mList.clear()
                mList.addAll(response.body().data.data)
                mAdapter?.notifyDataSetChanged()
            }

            override fun onEmpty(response: Response<LzyResponse<BaseListEntity<ArrayList<GoodsEntity>>>>) {
                super.onEmpty(response)
                // An empty first page clears the list; a later empty page keeps what is loaded.
                if (mPageSize <= 1) mList.clear()
                mAdapter?.notifyDataSetChanged()
            }

        })
    }

}
