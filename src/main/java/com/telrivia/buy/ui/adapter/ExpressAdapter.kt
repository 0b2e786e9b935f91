/*
 * Shows a shipment's tracking entries as rows, each with a status text and a time. The row at
 * position 0 gets its own dot drawable and the guide colour on both texts, and every other row
 * gets the other dot and orange. For three entries, row 0 is highlighted and rows 1 and 2 are
 * orange.
 */
package com.telrivia.buy.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lzy.okgo.model.ExpressEntity
import com.telrivia.buy.R
import java.util.ArrayList

/**
 * The list is the caller's own object, and this adapter never modifies it.
 */
class ExpressAdapter(val mList : ArrayList<ExpressEntity>) : RecyclerView.Adapter<ExpressAdapter.Holder>() {

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView){
        fun bind(entity: ExpressEntity){
            itemView.findViewById<TextView>(R.id.sDetailTv).text = entity.status
            itemView.findViewById<TextView>(R.id.sTimeTv).text = entity.time
            // Both branches set all three views because holders are recycled. Without the else, a
            // holder that was once bound at position 0 would keep the highlight when it is reused
            // for a later row.
            if (adapterPosition == 0){
                itemView.findViewById<View>(R.id.sExpressBallTv).background = ContextCompat.getDrawable(itemView.context, R.drawable.express_circle_bg2)
                itemView.findViewById<TextView>(R.id.sDetailTv).setTextColor(ContextCompat.getColor(itemView.context, R.color.express_guide))
                itemView.findViewById<TextView>(R.id.sTimeTv).setTextColor(ContextCompat.getColor(itemView.context, R.color.express_guide))
            }else{
                itemView.findViewById<View>(R.id.sExpressBallTv).background = ContextCompat.getDrawable(itemView.context, R.drawable.express_circle_bg)
                itemView.findViewById<TextView>(R.id.sDetailTv).setTextColor(ContextCompat.getColor(itemView.context, R.color.baseOrange))
                itemView.findViewById<TextView>(R.id.sTimeTv).setTextColor(ContextCompat.getColor(itemView.context, R.color.baseOrange))
            }
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(mList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_express, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

}
