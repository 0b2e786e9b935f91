/*
 * Builds the home screen from four requests whose replies fill three lists shared with one
 * HomeAdapter. loadFromServer starts the banner, goods type and home list requests together, and
 * each success replaces its own list and redraws the adapter. The epidemic request only starts
 * when the banner request finishes, and its card is appended to the same banner list, after the
 * banners.
 */
package com.telrivia.buy.ui.fragment

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lzy.okgo.OkGo
import com.lzy.okgo.Urls
import com.lzy.okgo.model.LzyResponse
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.stx.xhb.androidx.entity.SimpleBannerInfo
import com.telrivia.buy.R
import com.telrivia.buy.base.BaseFragment
import com.telrivia.buy.entity.BannerEntity
import com.telrivia.buy.entity.EpidemicEntity
import com.telrivia.buy.entity.GoodsListEntity
import com.telrivia.buy.entity.GoodsTypeEntity
import com.telrivia.buy.http.callback.JsonCallback
import com.telrivia.buy.ui.activity.SearchTemplateActivity
import com.telrivia.buy.ui.adapter.HomeAdapter
import com.telrivia.buy.util.LaunchUtil

/**
 * 首页
 */
class HomeFragment : BaseFragment() {

    private val sections = ArrayList<GoodsListEntity>()
    private val banners = ArrayList<SimpleBannerInfo>()
    private val goodsTypes = ArrayList<GoodsTypeEntity>()
    /**
     * The adapter holds these three list objects, so each is refilled in place and must not be
     * reassigned.
     */
    private val adapter = HomeAdapter(sections, banners, goodsTypes)

    override fun initAllViews() {
        setRefreshLayout(view!!.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout))
        // Only pull to refresh is used; the home list comes in one reply.
        view!!.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setEnableLoadMore(false)
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
    }

    override fun initViewsListener() {
        // The search box opens SearchTemplateActivity instead of searching in place.
        view!!.findViewById<TextView>(R.id.mSearchTv).setOnClickListener {
            LaunchUtil.launch(requireActivity(), SearchTemplateActivity::class.java)
        }
    }

    override fun loadFromServer() {
        OkGo.post<LzyResponse<ArrayList<BannerEntity>>>(Urls.BANNER)
            .execute(object : JsonCallback<LzyResponse<ArrayList<BannerEntity>>>(this) {
                override fun onSuccess(response: Response<LzyResponse<ArrayList<BannerEntity>>>) {
                    super.onSuccess(response)
                    // Clearing also drops the earlier epidemic card, which loadEpidemic then adds
                    // back after the new banners.
                    banners.clear()
                    banners.addAll(response.body().data)
                    adapter.notifyDataSetChanged()
                }

                // The epidemic card goes after the banners, so it is asked for once they are in.
                override fun onFinish() {
                    super.onFinish()
                    loadEpidemic()
                }
            })
        // Runs alongside the banner request; replies may arrive in any order, since each of these
        // three touches only its own list.
        OkGo.post<LzyResponse<ArrayList<GoodsTypeEntity>>>(Urls.GOODS_TYPE)
            .execute(object : JsonCallback<LzyResponse<ArrayList<GoodsTypeEntity>>>(this) {
                override fun onSuccess(response: Response<LzyResponse<ArrayList<GoodsTypeEntity>>>) {
                    super.onSuccess(response)
                    goodsTypes.clear()
                    goodsTypes.addAll(response.body().data)
                    adapter.notifyDataSetChanged()
                }
            })
        OkGo.post<LzyResponse<ArrayList<GoodsListEntity>>>(Urls.HOME_LIST)
            .execute(object : JsonCallback<LzyResponse<ArrayList<GoodsListEntity>>>(this, controlLoading = true) {
                override fun onSuccess(response: Response<LzyResponse<ArrayList<GoodsListEntity>>>) {
                    super.onSuccess(response)
                    sections.clear()
                    sections.addAll(response.body().data)
                    adapter.notifyDataSetChanged()
                }
            })
    }

    private fun loadEpidemic() {
        OkGo.post<LzyResponse<EpidemicEntity.DataBean>>(Urls.EPIDEMIC)
            .execute(object : JsonCallback<LzyResponse<EpidemicEntity.DataBean>>(this) {
                override fun onSuccess(response: Response<LzyResponse<EpidemicEntity.DataBean>>) {
                    super.onSuccess(response)
                    // Any older card is removed first so there is only one: if the banner request
                    // failed, banners stays [b1, b2, E] and becomes [b1, b2, E2], not [b1, b2, E,
                    // E2].
                    banners.removeAll { it is EpidemicEntity.DataBean }
                    banners.add(response.body().data)
                    adapter.notifyDataSetChanged()
                }
            })
    }

    override fun needLoading() = true
    override fun setLayoutResouceId() = R.layout.fragment_home
}
