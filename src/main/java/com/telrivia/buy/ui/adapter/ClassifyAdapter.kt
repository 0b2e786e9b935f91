/*
 * Shows categories as rows, each with a title and its own nested list of sub-items. Each row
 * holder creates one ClassifyDetailsAdapter when it is inflated and refills that same adapter on
 * every bind, so recycled rows reuse their inner adapter instead of building a new one.
 */
package com.telrivia.buy.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrivia.buy.R
import com.telrivia.buy.entity.ClassifyEntity
import java.util.ArrayList

/**
 * The caller's list is kept by reference, and this class never notifies on changes to it.
 */
class ClassifyAdapter(val mList : ArrayList<ClassifyEntity>) : RecyclerView.Adapter<ClassifyAdapter.Holder>() {

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Created once per holder, not once per bind, so rebinding only swaps the inner data.
         */
        private val adapter = ClassifyDetailsAdapter()

        init {
            itemView.findViewById<RecyclerView>(R.id.sClassifyRv).adapter = adapter
        }

        fun bind(entity: ClassifyEntity) {
            // Only a non-empty subList fills the inner list. Otherwise it is emptied, so a recycled
            // row shows none of the previous category's items.
            if (entity.subList != null && entity.subList!!.size > 0)
                adapter.setList(entity.subList!!)
            else adapter.setList(ArrayList())
            itemView.findViewById<TextView>(R.id.sTitleTv).text = entity.name
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(mList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_classify, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }


}
