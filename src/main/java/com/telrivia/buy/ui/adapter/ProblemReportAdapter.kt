/*
 * Shows picture thumbnails for a problem report, each with a delete icon whose taps go to a
 * DeleteListener as the row position. The list comes from the caller and is read by reference. The
 * adapter never removes items itself, so after a delete the caller must change mList and notify
 * the adapter. Rows are capped at three, so items past index 2 are never bound.
 */
package com.telrivia.buy.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.telrivia.buy.R
import com.telrivia.buy.callback.DeleteListener
import com.telrivia.buy.entity.ProblemReportEntity
import com.telrivia.buy.util.GlideUtil

class ProblemReportAdapter(
	val mList: ArrayList<ProblemReportEntity>,
	val listener: DeleteListener
) : RecyclerView.Adapter<ProblemReportAdapter.Holder1>() {
	
	override fun onBindViewHolder(holder: Holder1, position: Int) {
		val data = mList[position]
		holder.bind(data)
	}
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder1 {
		val view = LayoutInflater.from(parent.context)
			.inflate(R.layout.item_problem_report, parent, false)
		
		return Holder1(view)
	}
	
	// shows at most three pictures
	override fun getItemCount(): Int = if (mList.size < 3) mList.size else 3
	
	inner class Holder1(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
		/**
		 * Looked up once per holder and reused on every bind.
		 */
		private var picThumb: ImageView = itemView.findViewById(R.id.picThumb2)
		
		init {
			// Only the delete icon is clickable, and the holder itself is its listener.
			itemView.findViewById<ImageView>(R.id.deleteIv).setOnClickListener(this)
		}
		
		fun bind(entity: ProblemReportEntity) {
			GlideUtil.display(itemView.context, entity.pic, picThumb)
		}
		
		override fun onClick(v: View?) {
			// The position is read when tapped, so it reflects any moves since bind.
			listener.delete(adapterPosition)
		}
	}
}
