/*
 * A RecyclerView adapter for a goods detail screen with two fixed rows followed by one row per
 * media entry. Row 0 shows price, title and an auto-playing banner, and row 1 shows the text
 * content with a nested guess-you-like list. Each later row shows mList[position - 2] as either a
 * video or an image. Details are read from shared adapter state at bind time, so setGoodsDetails
 * must be followed by a refresh. Price clicks and save choices from long-press menus go out
 * through OperateListener.
 */
package com.telrivia.buy.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.Jzvd

import com.kongzue.dialog.interfaces.OnMenuItemClickListener
import com.kongzue.dialog.v3.BottomMenu
import com.telrivia.buy.R
import com.telrivia.buy.entity.BannerEntity
import com.telrivia.buy.entity.GoodsDetailsEntity
import com.telrivia.buy.entity.GoodsEntity
import com.telrivia.buy.entity.ImageAndVideoEntity
import com.telrivia.buy.util.GlideUtil
import com.telrivia.buy.util.OtherUtil
import com.telrivia.buy.util.StringUtils
import com.telrivia.buy.widget.JZMediaExo
import com.stx.xhb.androidx.XBanner

import kotlinx.android.synthetic.main.item_goods_details_1.view.*
import kotlinx.android.synthetic.main.item_goods_details_2.view.*
import kotlinx.android.synthetic.main.item_goods_details_3.view.*

/**
 * 商品详情adapter
 */
class GoodsDetailsAdapter(val mList: ArrayList<ImageAndVideoEntity>,
                          val mBannerList: ArrayList<BannerEntity>,
                          val mOperateListener: OperateListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // The view type comes from the position alone, never from the data in mList.
    private val TYPE1 = 0
    private val TYPE2 = 1
    private val TYPE3 = 2

    //商品详情实体
    private var mGoodsDetailsEntity: GoodsDetailsEntity? = null

    ////猜您喜欢
    var mGussYouLikeList = arrayListOf<GoodsEntity>()

    override fun getItemViewType(position: Int): Int {
        // For example, position 0 gives TYPE1, position 1 gives TYPE2, and position 5 gives TYPE3
        // bound to mList[3].
        return if (position == 0) TYPE1 else if (position == 1) TYPE2 else TYPE3
    }

    // This only stores the entity and does not notify, so rows 0 and 1 keep their old text until
    // they are rebound.
    fun setGoodsDetails(entity: GoodsDetailsEntity?) {
        mGoodsDetailsEntity = entity
    }

    fun setGussYouLikeList(list: ArrayList<GoodsEntity>) {
        // The same list instance is refilled rather than replaced, because Holder2's nested
        // adapter was built on this exact list.
        mGussYouLikeList.clear()
        mGussYouLikeList.addAll(list)

        // Position 1 is the Holder2 row, and its bind tells the nested adapter to reload.
        notifyItemChanged(1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE1 -> return Holder1(LayoutInflater.from(parent.context).inflate(R.layout.item_goods_details_1, parent, false))
            TYPE2 -> return Holder2(LayoutInflater.from(parent.context).inflate(R.layout.item_goods_details_2, parent, false))
            else -> return Holder3(LayoutInflater.from(parent.context).inflate(R.layout.item_goods_details_3, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE1 -> if (holder is Holder1) holder.bind()
            TYPE2 -> if (holder is Holder2) holder.bind()
            // Subtracting the two fixed rows maps adapter position 2 to mList[0].
            TYPE3 -> if (holder is Holder3) holder.bind(mList[position - 2])
        }
    }

    override fun getItemCount(): Int {
        // There are two fixed rows plus one per media entry, so an empty mList still shows the
        // header and content rows.
        return mList.size + 2
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        when (holder.itemViewType) {
            TYPE3 -> if (holder is Holder3) {
                // The pending Glide load is cleared and the bitmap is dropped, so a reused holder
                // cannot show a late or stale image.
                GlideUtil.clearViews(holder.itemView.sGoodsDetailsPicIv.context, holder.itemView.sGoodsDetailsPicIv)
                holder.itemView.sGoodsDetailsPicIv.setImageBitmap(null)

                // Playback is reset only when the player in this holder is the one playing.
                if (Jzvd.CURRENT_JZVD === holder.itemView.sGoodsDetailsVideoView) Jzvd.releaseAllVideos()
            }
        }
    }

    inner class Holder1(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.sGoodsCheckPriceTv.setOnClickListener {
                // This sends the text as it is displayed, which is the price with the ¥ prefix,
                // not the raw price value.
                mOperateListener.click(itemView.sGoodsCheckPriceTv.text.toString())
            }
        }

        fun bind() {
            //商品详细价格
            itemView.sGoodsCheckPriceTv.text = StringUtils.insertFront(mGoodsDetailsEntity?.price, "¥")

            //商品详细标题
            itemView.sGoodsTitleTv.text = mGoodsDetailsEntity?.name

            //banner
            itemView.sBanner.setBannerData(mBannerList)

            // The model is cast to BannerEntity, so this relies on mBannerList being the banner
            // data. Each image is loaded from its compressed URL.
            itemView.sBanner.loadImage { banner: XBanner?, model: Any?, view: View?, position: Int ->
                GlideUtil.displayPmFeed(itemView.context, OtherUtil.getCompressPics((model as BannerEntity).xBannerUrl.toString()),
                        view as ImageView)
            }
            // Auto-play is started again on every bind of row 0.
            itemView.sBanner.startAutoPlay()
        }
    }

    inner class Holder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The nested adapter shares mGussYouLikeList, so setGussYouLikeList changes its data in
         * place.
         */
        private val adapter = GussYouLikeAdapter(mGussYouLikeList)

        init {
            itemView.sGoodsGussYouLikeRv.adapter = adapter

            itemView.sGoodsContentTv.setOnLongClickListener {
                //长按文字
                BottomMenu.show(itemView.context as AppCompatActivity, arrayOf("复制文本"), object : OnMenuItemClickListener {
                    override fun onClick(text: String?, index: Int) {
                        OtherUtil.copy(itemView.context, itemView.sGoodsContentTv.text.toString())
                    }
                })
                // Returning false leaves the long click unconsumed.
                false
            }
        }

        fun bind() {
            //文字内容
            itemView.sGoodsContentTv.text = mGoodsDetailsEntity?.content

            //猜你喜欢
            adapter.notifyDataSetChanged()
        }
    }

    inner class Holder3(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.sGoodsDetailsVideoView
                    .setOnLongClickListener {
                        //长按视频
                        BottomMenu.show(itemView.context as AppCompatActivity, arrayOf("保存视频"), object : OnMenuItemClickListener {
                            override fun onClick(text: String?, index: Int) {
                                // The entry is looked up when the menu item is clicked, using the
                                // holder's current position minus the two fixed rows. Save type 1
                                // marks a video.
                                val entity = mList[adapterPosition - 2]
                                mOperateListener.save(entity.url, 1)
                            }
                        })
                        return@setOnLongClickListener false
                    }

            itemView.sGoodsDetailsPicIv.setOnLongClickListener {
                //长按图片
                BottomMenu.show(itemView.context as AppCompatActivity, arrayOf("保存图片"), object : OnMenuItemClickListener {
                    override fun onClick(text: String?, index: Int) {
                        val entity = mList[adapterPosition - 2]
                        // Save type 0 marks an image.
                        mOperateListener.save(entity.url, 0)
                    }
                })
                return@setOnLongClickListener false
            }
        }

        fun bind(entity: ImageAndVideoEntity) {
            // Type 0 is shown as video and any other value as an image. Both views have their
            // visibility set each time because holders are reused across types.
            if (entity.type == 0) {
                //视频
                itemView.sGoodsDetailsVideoView.visibility = View.VISIBLE
                itemView.sGoodsDetailsPicIv.visibility = View.GONE
                // The player is set up with an empty title, normal screen mode and the JZMediaExo
                // engine.
                itemView.sGoodsDetailsVideoView.setUp(entity.url,
                        "",
                        Jzvd.SCREEN_NORMAL, JZMediaExo::class.java)

                // The poster frame is loaded from the same URL as the video.
                GlideUtil.loadCover(itemView.context, entity.url, itemView.sGoodsDetailsVideoView.posterImageView)
            } else {
                //图片
                itemView.sGoodsDetailsVideoView.visibility = View.GONE
                itemView.sGoodsDetailsPicIv.visibility = View.VISIBLE
                GlideUtil.displayGD(itemView.context, OtherUtil.getCompressPics(entity.url), itemView.sGoodsDetailsPicIv)
            }
        }
    }

    // click receives the displayed price text. save receives a media URL and 0 for an image or 1
    // for a video.
    interface OperateListener {
        fun click(title: String)
        fun save(url: String, type: Int)
    }
}
