/*
 * Shows goods in a RecyclerView with one item_goods_list row per GoodsEntity, giving each row its
 * name as text and its image loaded through GlideUtil. The adapter reads mList directly, so a
 * caller that changes the list must notify the adapter itself. Rows have no click handling.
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
import com.telrivia.buy.util.OtherUtil

class GoodsListAdapter(val mList: ArrayList<GoodsEntity>) :
    RecyclerView.Adapter<GoodsListAdapter.Holder>() {

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // position indexes mList directly, which stays in range because getItemCount reports
        // exactly mList.size rows.
        holder.bind(mList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_goods_list, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(entity: GoodsEntity) {
            itemView.findViewById<TextView>(R.id.sGoodsNameTv).text = entity.name
            // The raw image value goes through OtherUtil.getCompressPics before GlideUtil loads it
            // into the row's icon view.
            GlideUtil.displayAll(
                itemView.context,
                OtherUtil.getCompressPics(entity.image),
                itemView.findViewById<ImageView>(R.id.sGoodsIconIv)
            )
        }
    }
}
