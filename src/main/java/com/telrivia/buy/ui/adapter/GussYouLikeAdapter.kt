/*
 * Lists goods in a RecyclerView with one item_guss_you_like row per GoodsEntity, showing each
 * row's name and its image loaded through GlideUtil. Tapping a row opens the goods details screen
 * for that entity. The click listener is attached once, when the holder is created, while bind
 * only refreshes the text and image, so one listener serves every item the holder is later
 * recycled for.
 */
package com.telrivia.buy.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telrivia.buy.R
import com.telrivia.buy.entity.GoodsEntity
import com.telrivia.buy.util.GlideUtil
import com.telrivia.buy.util.LaunchUtil
import com.telrivia.buy.util.OtherUtil

class GussYouLikeAdapter(val mList: ArrayList<GoodsEntity>) :
    RecyclerView.Adapter<GussYouLikeAdapter.Holder>() {

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(mList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_guss_you_like, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // adapterPosition is read when the tap happens, not captured at bind, so a
                // recycled holder looks up the entity it currently shows in mList.
                val entity = mList[adapterPosition]
                // Only the entity's id is passed to the details screen.
                LaunchUtil.startGoodsDetailsActivity(itemView.context, entity.id)
            }
        }

        fun bind(entity: GoodsEntity) {
            itemView.findViewById<TextView>(R.id.sGoodsTitleTv).text = entity.name

            GlideUtil.displayAll(
                itemView.context,
                OtherUtil.getCompressPics(entity.image),
                itemView.findViewById<ImageView>(R.id.sGoodsIconIv)
            )
        }
    }
}
