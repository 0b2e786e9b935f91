/*
 * Shows a ranked list of hot search terms, numbering each row from 1 and giving the first three
 * ranks distinct badge backgrounds. The rank comes from the holder's adapterPosition at bind time
 * rather than from the data, so the order of mList is the ranking. There are no click handlers in
 * this adapter.
 */
package com.telrivia.buy.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telrivia.buy.R

class SearchHotTemplateAdapter(
	var mList: ArrayList<String>
) :
	RecyclerView.Adapter<SearchHotTemplateAdapter.Holder>() {
	
	override fun onBindViewHolder(holder: Holder, position: Int) {
		val data = mList[position]
		holder.bind(data)
	}
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
		val view = LayoutInflater.from(parent.context)
			.inflate(R.layout.item_hot_search, parent, false)
		return Holder(view)
	}
	
	override fun getItemCount(): Int = mList.size
	
	inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		
		fun bind(title: String) {
			// the first three ranks get their own badge background
			when (adapterPosition) {
				0 -> itemView.findViewById<TextView>(R.id.sNumTv).setBackgroundResource(R.drawable.bg_ae_hot_search_1)
				1 -> itemView.findViewById<TextView>(R.id.sNumTv).setBackgroundResource(R.drawable.bg_ae_hot_search_2)
				2 -> itemView.findViewById<TextView>(R.id.sNumTv).setBackgroundResource(R.drawable.bg_ae_hot_search_3)
				else -> itemView.findViewById<TextView>(R.id.sNumTv).setBackgroundResource(R.drawable.bg_ae_hot_search_4)
			}
			
			// Positions are zero-based, so position 0 shows "1" and position 9 shows "10".
			itemView.findViewById<TextView>(R.id.sNumTv).text = (adapterPosition + 1).toString()
			itemView.findViewById<TextView>(R.id.sContentTv).text = title
		}
		
	}
}
