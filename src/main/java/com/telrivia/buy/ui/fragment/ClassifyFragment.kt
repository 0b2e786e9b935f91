/*
 * Fetches the classification groups from CLASSIFY and shows them in a pull-to-refresh list. Each
 * successful reply replaces the shown groups and redraws them; loading more is turned off, as one
 * reply holds all groups.
 */
package com.telrivia.buy.ui.fragment

import androidx.recyclerview.widget.RecyclerView
import com.lzy.okgo.OkGo
import com.lzy.okgo.Urls
import com.lzy.okgo.model.LzyResponse
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.telrivia.buy.R
import com.telrivia.buy.base.BaseFragment
import com.telrivia.buy.entity.ClassifyEntity
import com.telrivia.buy.http.callback.JsonCallback
import com.telrivia.buy.ui.adapter.ClassifyAdapter

/**
 * 分类
 */
class ClassifyFragment : BaseFragment() {

    private val list = ArrayList<ClassifyEntity>()
    /**
     * The adapter is built over this same list object, so the list is changed in place below and
     * never reassigned.
     */
    private val adapter = ClassifyAdapter(list)

    override fun initAllViews() {
        setRefreshLayout(view!!.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout))
        view!!.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setEnableLoadMore(false)
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
    }

    override fun initViewsListener() {
    }

    override fun loadFromServer() {
        OkGo.post<LzyResponse<ArrayList<ClassifyEntity>>>(Urls.CLASSIFY)
            .execute(object : JsonCallback<LzyResponse<ArrayList<ClassifyEntity>>>(this, controlLoading = true) {
                override fun onSuccess(response: Response<LzyResponse<ArrayList<ClassifyEntity>>>) {
                    super.onSuccess(response)
                    // Clearing first means a refresh replaces the groups; with only addAll, each
                    // refresh would repeat them.
                    list.clear()
                    list.addAll(response.body().data)
                    adapter.notifyDataSetChanged()
                }
            })
    }

    override fun needLoading() = true
    override fun setLayoutResouceId() = R.layout.fragment_classify
}
