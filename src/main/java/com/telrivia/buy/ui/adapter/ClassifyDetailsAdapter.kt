/*
 * Lists a category's sub-items as a name and an image, and opens a goods list for an item when it
 * is tapped. The adapter keeps its own list of items, which setList replaces as a whole before
 * redrawing every row. Clicks read the row's current position, so they always act on the item now
 * shown there.
 */
package com.telrivia.buy.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrivia.buy.R
import com.telrivia.buy.entity.ClassifyEntity
import com.telrivia.buy.util.GlideUtil
import com.telrivia.buy.util.LaunchUtil
import com.telrivia.buy.util.OtherUtil
import java.util.ArrayList

class ClassifyDetailsAdapter : RecyclerView.Adapter<ClassifyDetailsAdapter.Holder>() {

    /**
     * This list is owned by the adapter and is changed only through setList.
     */
    private val mList = ArrayList<ClassifyEntity.ClassifyDetailsEntity>()

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // The listener is set once per holder and looks up adapterPosition at click time, so
            // after recycling it uses the item now bound, not the one bound first.
            itemView.setOnClickListener {
                val entity = mList[adapterPosition]
                LaunchUtil.startGoodsListActivity_TYPE(itemView.context, entity.name, entity.id)
            }
        }

        fun bind(entity: ClassifyEntity.ClassifyDetailsEntity) {
            itemView.findViewById<TextView>(R.id.sGoodsTitleTv).text = entity.name
            GlideUtil.displayAll(itemView.context, OtherUtil.getCompressPics(entity.image, false), itemView.findViewById<ImageView>(R.id.sGoodsIconIv))
        }
    }

    fun setList(list: ArrayList<ClassifyEntity.ClassifyDetailsEntity>) {
        // Clearing before adding makes the call a full replace. An empty argument empties the
        // list, and later changes to the caller's list are not seen until setList is called again.
        mList.clear()
        mList.addAll(list)
        // Every row is redrawn, because no finer change notice is sent.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(mList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_classify_details, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

}
