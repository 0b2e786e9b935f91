/*
 * Turns touches on a RecyclerView into item tap and long-press callbacks without taking the
 * touches away from the list. onInterceptTouchEvent passes each event to a gesture detector. The
 * detector finds the child under the finger and hands its ViewHolder to onItemClick on a confirmed
 * single tap, or to onItemLongClick on a long press. When needClickEffect is set, the press also
 * gives that item the drawable id as its background and marks it clickable and focusable. The
 * constructor paints the list background from mRvColor.
 */
package com.telrivia.buy.callback

import android.view.GestureDetector
import android.view.MotionEvent

import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView

import com.telrivia.buy.R

/**
 * @Description: Recyclerview 简单的Item点击事件
 */
abstract class OnRecyclerItemClickListener constructor(
    private val recyclerView: RecyclerView,
    private val needClickEffect: Boolean = true,
    //RecyclerView背景色
    mRvColor: Int = R.color.white,
    //Item点击背景
    private var id: Int = R.drawable.item_bg
) : RecyclerView.SimpleOnItemTouchListener() {
    /**
     * 注册手势监听：识别RecyclerView Item的点击事件
     */
    private val mGestureDetector: GestureDetectorCompat =
        GestureDetectorCompat(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
            // GestureDetector confirms a single tap only after the double-tap timeout passes, so
            // onItemClick comes slightly after the finger lifts; a tap on empty space finds no
            // child and is ignored.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                recyclerView.findChildViewUnder(e.x, e.y)?.also { childView ->
                    val vh = recyclerView.getChildViewHolder(childView)
                    if (needClickEffect) {
                        vh.itemView.isClickable = true
                        vh.itemView.isFocusable = true
                    }
                    onItemClick(vh)
                }
                return true
            }

            // This must return true, or GestureDetector drops the rest of the gesture and reports
            // no tap or long press; the background is set again on every press.
            override fun onDown(e: MotionEvent): Boolean {
                if (needClickEffect) {
                    recyclerView.findChildViewUnder(e.x, e.y)?.also { childView ->
                        val vh = recyclerView.getChildViewHolder(childView)
                        vh.itemView.background = ContextCompat.getDrawable(recyclerView.context, id)
                        vh.itemView.isClickable = true
                        vh.itemView.isFocusable = true
                    }
                }
                return true
            }

            // Long press adds no click effect and, like a tap, ignores touches that land outside
            // any child.
            override fun onLongPress(e: MotionEvent) {
                recyclerView.findChildViewUnder(e.x, e.y)?.also { childView ->
                    val vh = recyclerView.getChildViewHolder(childView)
                    onItemLongClick(vh)
                }
            }
        })

    abstract fun onItemClick(vh: RecyclerView.ViewHolder)

    abstract fun onItemLongClick(vh: RecyclerView.ViewHolder)

    /**
     * mRvColor is a colour resource id, resolved once here and not kept.
     */
    init {
        recyclerView.setBackgroundColor(ContextCompat.getColor(recyclerView.context, mRvColor))
    }

    /**
     * Returning false keeps this listener a watcher only, so the RecyclerView still scrolls and
     * its children still get their touches.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        mGestureDetector.onTouchEvent(e)
        return false
    }

}
