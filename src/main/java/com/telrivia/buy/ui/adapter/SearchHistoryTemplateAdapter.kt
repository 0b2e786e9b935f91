/*
 * Lists past search terms, each with a tappable text and a delete icon, and forwards both kinds of
 * tap to a HistoryAdapterOnClickListener by row position. Both views share the holder's onClick.
 * It first drops taps that AntiShakeUtils rejects and then tells the two views apart by id. The
 * adapter only reads mList, so acting on a delete is up to the listener.
 */
package com.telrivia.buy.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.AntiShakeUtils
import com.telrivia.buy.App
import com.telrivia.buy.R

class SearchHistoryTemplateAdapter(
	var mList: ArrayList<String>,
	var onClickListener: HistoryAdapterOnClickListener
) :
	RecyclerView.Adapter<SearchHistoryTemplateAdapter.Holder>() {
	
	override fun onBindViewHolder(holder: Holder, position: Int) {
		val data = mList[position]
		holder.bind(data)
	}
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
		val view = LayoutInflater.from(parent.context)
			.inflate(R.layout.item_history_search, parent, false)
		return Holder(view)
	}
	
	override fun getItemCount(): Int = mList.size
	
	inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
		
		init {
			// Both views route to the single onClick below.
			itemView.findViewById<TextView>(R.id.sContentTv).setOnClickListener(this)
			itemView.findViewById<ImageView>(R.id.sDeleteIv).setOnClickListener(this)
		}
		
		fun bind(entity: String) {
			itemView.findViewById<TextView>(R.id.sContentTv).text = entity
		}
		
		override fun onClick(v: View) {
			// ignore repeated clicks within 500 ms
			if (!AntiShakeUtils.isValid(v, App.CLICK_TIME_INTERVAL)) {
				return
			}
			
			when (v.id) {
				R.id.sContentTv -> {
					// adapterPosition is -1 while a row is being removed, and this check keeps
					// that value from reaching the listener.
					if (adapterPosition >= 0)
						onClickListener.contentOnClick(adapterPosition)
				}
				
				R.id.sDeleteIv -> {
					if (adapterPosition >= 0)
						onClickListener.delOnClick(adapterPosition)
				}
			}
		}
	}
	
	/**
	 * Callbacks get the row's index in mList, so tapping the third term passes 2.
	 */
	interface HistoryAdapterOnClickListener {
		fun contentOnClick(pos: Int)
		fun delOnClick(pos: Int)
	}
}
