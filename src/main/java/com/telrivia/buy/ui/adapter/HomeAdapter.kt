/*
 * Builds the home page as a RecyclerView with one header row followed by one section row per
 * GoodsListEntity. Position 0 uses Holder1, which holds a banner of BannerEntity slides and
 * epidemic data cards drawn from mBannerList, plus a nested goods-type list backed by
 * mGoodsTypeList. Each later position p uses Holder2, bound to mList[p - 1], showing a section
 * title, a nested HomeDetailsAdapter and two "more" buttons that open a goods list chosen by the
 * section name. All three lists are held by reference, so callers change them in place and then
 * notify this adapter.
 */
package com.telrivia.buy.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telrivia.buy.R
import com.telrivia.buy.entity.BannerEntity
import com.telrivia.buy.entity.EpidemicEntity
import com.telrivia.buy.entity.GoodsListEntity
import com.telrivia.buy.entity.GoodsTypeEntity
import com.telrivia.buy.util.GlideUtil
import com.telrivia.buy.util.LaunchUtil
import com.telrivia.buy.util.OtherUtil
import com.stx.xhb.androidx.XBanner
import com.stx.xhb.androidx.entity.SimpleBannerInfo

class HomeAdapter(
    val mList: ArrayList<GoodsListEntity>,
    val mBannerList: ArrayList<SimpleBannerInfo>,
    val mGoodsTypeList: ArrayList<GoodsTypeEntity>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type returned only for position 0, the header row.
     */
    private var TYPE1 = 0
    /**
     * View type for every row after the header.
     */
    private val TYPE2 = 1

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            TYPE1
        } else {
            TYPE2
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE1 -> {
                Holder1(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_home_1, parent, false)
                )
            }
            else -> {
                Holder2(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_home_2, parent, false)
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from position, and the `is` checks make sure each holder only
        // receives the bind call meant for its class.
        when (getItemViewType(position)) {
            TYPE1 -> {
                if (holder is HomeAdapter.Holder1) {
                    holder.bind()
                }
            }
            TYPE2 -> {
                if (holder is HomeAdapter.Holder2) {
                    if (mList.size <= 0) {
                        holder.bind()
                    } else {
                        // position - 1 undoes the header offset, so position 1 shows mList[0] and
                        // position 3 shows mList[2].
                        holder.bind(mList[position - 1])
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // One row is added for the header, so 3 sections give 4 rows, and an empty mList still
        // shows the header alone.
        return mList.size + 1
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
    }

    inner class Holder1(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The nested adapter shares mGoodsTypeList by reference, so the notifyDataSetChanged call
         * in bind shows any changes made to that list.
         */
        private var adapter = HomeGoodsTypeAdapter(mGoodsTypeList)

        init {
            itemView.findViewById<RecyclerView>(R.id.sGoodsTypeRv).adapter = adapter
            itemView.findViewById<XBanner>(R.id.sBanner).startAutoPlay()
            itemView.findViewById<XBanner>(R.id.sBanner).setAutoPlayAble(true)
            // Slides are routed by model type: for a BannerEntity, jumpType 1 opens a goods list
            // by parent type, 2 opens one by type, and 3 opens goods details, each using jumpId,
            // while any other jumpType does nothing.
            itemView.findViewById<XBanner>(R.id.sBanner).setOnItemClickListener { bannerView, itemData, view, position ->
                if (itemData is BannerEntity) {
                    when (itemData.jumpType) {
                        1 -> {
                            LaunchUtil.startGoodsListActivity_PARENT_TYPE(
                                itemView.context,
                                itemData.title,
                                itemData.jumpId
                            )
                        }
                        2 -> {
                            LaunchUtil.startGoodsListActivity_TYPE(
                                itemView.context,
                                itemData.title,
                                itemData.jumpId
                            )
                        }
                        3 -> {
                            LaunchUtil.startGoodsDetailsActivity(
                                itemView.context,
                                itemData.jumpId
                            )
                        }
                    }
                } else {
                    // Any other item is the epidemic statistics card
                    LaunchUtil.startWebViewActivity(itemView.context,  "https://ncov.dxy.cn/ncovh5/view/pneumonia")
                }

            }
        }

        fun bind() {

            // Each bind refreshes the nested list and resets the banner data from mBannerList, so
            // a header rebind picks up new slides.
            adapter.notifyDataSetChanged()
            itemView.findViewById<XBanner>(R.id.sBanner)
                .setBannerData(R.layout.item_banner_layout, mBannerList)
            // The loader runs for each slide, and both slide types use item_banner_layout, so each
            // branch sets the epidemic overlay's visibility itself.
            itemView.findViewById<XBanner>(R.id.sBanner).loadImage { banner, model, view, position ->
                val item_img = view.findViewById<ImageView>(R.id.item_img)
                val yiqing_time = view.findViewById<TextView>(R.id.yiqing_time)
                val yiqing_all = view.findViewById<TextView>(R.id.yiqing_all)
                val yiqing_yisi = view.findViewById<TextView>(R.id.yiqing_yisi)
                val yiqing_zhiyu = view.findViewById<TextView>(R.id.yiqing_zhiyu)
                val yiqing_die = view.findViewById<TextView>(R.id.yiqing_die)
                val yiqing_from = view.findViewById<TextView>(R.id.yiqing_from)
                val item_yiqing = view.findViewById<View>(R.id.item_yiqing)

                if (model is BannerEntity) {
                    item_yiqing.visibility = ViewGroup.GONE

                    GlideUtil.displayPmFeed(
                        itemView.context,
                        OtherUtil.getCompressPics(model.xBannerUrl),
                        item_img
                    )
                } else {
                    // A local drawable replaces the network image behind the data card.
                    item_img.setImageResource(R.drawable.yiqing_bg)

                    // Any model that is not a BannerEntity is cast here, so mBannerList may hold
                    // only BannerEntity or EpidemicEntity.DataBean items, because the cast throws
                    // ClassCastException for anything else.
                    val bean = (model as EpidemicEntity.DataBean)

                    item_yiqing.visibility = View.VISIBLE

                    yiqing_time.text = "统计截止至 " + bean.updateTime
                    // The numeric counts become text through string templates, and the remaining
                    // overlay views found above are not filled in.
                    yiqing_all.text = "${bean.confirmedCount}"
                    yiqing_yisi.text = "${bean.suspectedCount}"
                    yiqing_zhiyu.text = "${bean.curedCount}"
                    yiqing_die.text = "${bean.deadCount}"

                }
            }

            // Auto-play is started again after the new data has been set on the banner.
            itemView.findViewById<XBanner>(R.id.sBanner).run {
                startAutoPlay()
            }
            itemView.findViewById<XBanner>(R.id.sBanner).startAutoPlay()
            itemView.findViewById<XBanner>(R.id.sBanner).setAutoPlayAble(true)
        }
    }

    /**
     * Each section holder owns its own HomeDetailsAdapter, created once and refilled on every
     * bind.
     */
    inner class Holder2(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private var adapter = HomeDetailsAdapter()

        init {
            itemView.findViewById<RecyclerView>(R.id.sDetailsRv).adapter = adapter
            // Both "more" views share this holder as their listener and lead to the same action.
            itemView.findViewById<TextView>(R.id.sMoreTv).setOnClickListener(this)
            itemView.findViewById<TextView>(R.id.sMore2Tv).setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.sMoreTv, R.id.sMore2Tv -> {
                    // adapterPosition - 1 reverses the header offset, so tapping "more" in row 2
                    // reads mList[1].
                    val entity = mList[adapterPosition - 1]
                    // The section name is matched against three fixed strings that map, in order,
                    // to home types "1", "2" and "3", and any other name opens nothing.
                    when (entity.name) {
                        "VIP高端号" -> {
                            LaunchUtil.startGoodsListActivity_HOME_TYPE(
                                itemView.context,
                                entity.name,
                                "1"
                            )
                        }
                        "VIP快销号" -> {
                            LaunchUtil.startGoodsListActivity_HOME_TYPE(
                                itemView.context,
                                entity.name,
                                "2"
                            )
                        }
                        "VIP买家秀" -> {
                            LaunchUtil.startGoodsListActivity_HOME_TYPE(
                                itemView.context,
                                entity.name,
                                "3"
                            )
                        }
                    }
                }
            }
        }

        fun bind(listEntity: GoodsListEntity) {
            itemView.findViewById<TextView>(R.id.sTitleTv).text = listEntity.name
            // The section's goods list is passed to the nested adapter, which replaces what that
            // holder showed before.
            adapter.setList(listEntity.list)
        }

        fun bind() {
            // This variant sets only the title, using a fixed string for rows 1 to 3, and leaves
            // the title as it was for any other position.
            when (adapterPosition) {
                1 -> {
                    itemView.findViewById<TextView>(R.id.sTitleTv).text = "VIP高端号"
                }
                2 -> {
                    itemView.findViewById<TextView>(R.id.sTitleTv).text = "VIP快销号"
                }
                3 -> {
                    itemView.findViewById<TextView>(R.id.sTitleTv).text = "VIP买家秀"
                }
            }
        }
    }

    inner class Holder3(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind() {
        }
    }
}
