/*
 * Shows goods as rows with a name and a compressed image, and opens the goods details screen for
 * the tapped row. The adapter owns its list, which setList replaces as a whole before redrawing
 * every row. The click listener, set once per holder, reads that same list by the holder's current
 * position, so a tap always resolves against what setList last stored.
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

class HomeDetailsAdapter : RecyclerView.Adapter<HomeDetailsAdapter.Holder>() {
	/**
	 * Starts empty, so getItemCount returns 0 until setList is called.
	 */
	private var mList: ArrayList<GoodsEntity> = ArrayList()
	
	/**
	 * Copies the items into mList rather than keeping the caller's list, so the caller's later
	 * edits reach the adapter only through another setList call.
	 */
	fun setList(list: ArrayList<GoodsEntity>) {
		mList.clear()
		mList.addAll(list)
		notifyDataSetChanged()
	}
	
	override fun onBindViewHolder(holder: Holder, position: Int) {
		val data = mList[position]
		holder.bind(data)
	}
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
		val view = LayoutInflater.from(parent.context)
			.inflate(R.layout.item_home_goods_details, parent, false)
		return Holder(view)
	}
	
	override fun getItemCount(): Int = mList.size
	
	inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		
		init {
			// The listener is set once in init rather than in bind, and looks the item up at tap
			// time, so a recycled holder opens the item it currently shows.
			itemView.setOnClickListener {
				// NO_POSITION (-1) occurs while a row is being removed or laid out, and would fail
				// as an index into mList.
				if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
				val listEntity = mList[adapterPosition]
				
				LaunchUtil.startGoodsDetailsActivity(itemView.context, listEntity.id)
			}
		}
		
		fun bind(listEntity: GoodsEntity) {
			itemView.findViewById<TextView>(R.id.sGoodsTitleTv).text = listEntity.name
			GlideUtil.displayAll(
				itemView.context,
				OtherUtil.getCompressPics(listEntity.image),
				itemView.findViewById<ImageView>(R.id.sGoodsIconIv)
			)
		}
	}
}
