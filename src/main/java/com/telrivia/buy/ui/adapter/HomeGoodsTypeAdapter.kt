/*
 * Shows goods categories with a name and a compressed image. A tap opens the goods list screen
 * through one of two launch calls, chosen by whether the category is top level. The list is passed
 * in at construction and held by reference, so the caller's changes to it show only after the
 * caller notifies the adapter. Binding and clicking both index this same list.
 */
package com.telrivia.buy.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telrivia.buy.R
import com.telrivia.buy.entity.GoodsTypeEntity
import com.telrivia.buy.util.GlideUtil
import com.telrivia.buy.util.LaunchUtil
import com.telrivia.buy.util.OtherUtil

/**
 * mList is the caller's own list, not a copy, and nothing in this adapter changes it.
 */
class HomeGoodsTypeAdapter(private val mList: ArrayList<GoodsTypeEntity>) :
	RecyclerView.Adapter<HomeGoodsTypeAdapter.Holder>() {
	
	override fun onBindViewHolder(holder: Holder, position: Int) {
		val data = mList[position]
		holder.bind(data)
	}
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
		val view = LayoutInflater.from(parent.context)
			.inflate(R.layout.item_home_goods_type, parent, false)
		return Holder(view)
	}
	
	override fun getItemCount(): Int = mList.size
	
	inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		
		init {
			itemView.setOnClickListener {
				if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
				// The item is read at tap time, so the position matches the row as it currently
				// stands.
				val listEntity = mList[adapterPosition]
				
				// a parent id of "0" marks a top-level type
				if (listEntity.parentId == "0") {
					// This is string equality, so parentId "0" takes this branch and any other
					// value, such as "12", opens the list by TYPE instead.
					LaunchUtil.startGoodsListActivity_PARENT_TYPE(
						itemView.context,
						listEntity.name,
						listEntity.id
					)
				} else {
					LaunchUtil.startGoodsListActivity_TYPE(itemView.context, listEntity.name, listEntity.id)
				}
				
			}
		}
		
		fun bind(entity: GoodsTypeEntity) {
			itemView.findViewById<TextView>(R.id.sGoodsTitleTv).text = entity.name
			GlideUtil.displayAll(
				itemView.context,
				OtherUtil.getCompressPics(entity.image),
				itemView.findViewById<ImageView>(R.id.sGoodsIconIv)
			)
		}
		
	}
}
