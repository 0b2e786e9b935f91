/*
 * Builds a horizontal tab bar from the items added before build() and swaps fragments in the
 * container when a tab is tapped. The setup calls chain, and setContainer, the colors and addItem
 * must come before build(), which makes one tab view per item in item order. select() keeps one
 * fragment per class, found by its class-name tag, and restyles every tab in the same pass.
 */
package com.telrivia.buy.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * A row of tabs (icon over title); a tab shows its fragment in the container and hides the others
 * (add once, then show/hide, so onHiddenChanged fires). build() shows the first tab.
 */
class BottomBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private class Item(val clazz: Class<out Fragment>, val title: String, val icon: Int, val selectedIcon: Int)

    private val items = ArrayList<Item>()
    private var containerId = 0
    private var color = Color.GRAY
    private var selectedColor = Color.BLACK
    /**
     * -1 means nothing selected yet, so build()'s select(0) is not skipped by the repeat guard.
     */
    private var current = -1

    fun setContainer(id: Int) = apply { containerId = id }

    /**
     * Takes color strings such as "#999999"; Color.parseColor throws IllegalArgumentException on
     * one it cannot read.
     */
    fun setTitleBeforeAndAfterColor(before: String, after: String) = apply {
        color = Color.parseColor(before)
        selectedColor = Color.parseColor(after)
    }

    fun addItem(clazz: Class<out Fragment>, title: String, icon: Int, selectedIcon: Int) =
        apply { items.add(Item(clazz, title, icon, selectedIcon)) }

    fun build() = apply {
        orientation = HORIZONTAL
        removeAllViews()
        val density = resources.displayMetrics.density
        items.forEachIndexed { i, item ->
            val tab = LinearLayout(context)
            tab.orientation = VERTICAL
            tab.gravity = Gravity.CENTER
            tab.addView(ImageView(context), LayoutParams((24 * density).toInt(), (24 * density).toInt()))
            tab.addView(TextView(context).apply { text = item.title; textSize = 12f; gravity = Gravity.CENTER })
            tab.setOnClickListener { select(i) }
            // Width 0 with weight 1 gives every tab an equal share of the row.
            addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        if (items.isNotEmpty()) select(0)
    }

    private fun select(index: Int) {
        if (index == current) return
        current = index
        // The bar's context must be a FragmentActivity, or this cast throws.
        val fm = (context as FragmentActivity).supportFragmentManager
        val ft = fm.beginTransaction()
        items.forEachIndexed { i, item ->
            val fragment = fm.findFragmentByTag(item.clazz.name)
            if (i != index) fragment?.let { ft.hide(it) }
            else if (fragment == null) ft.add(containerId, item.clazz.newInstance(), item.clazz.name)
            else ft.show(fragment)
            val tab = getChildAt(i) as LinearLayout
            (tab.getChildAt(0) as ImageView).setImageResource(if (i == index) item.selectedIcon else item.icon)
            (tab.getChildAt(1) as TextView).setTextColor(if (i == index) selectedColor else color)
        }
        // commitNow applies the change before returning, so the next select finds an added
        // fragment by its tag.
        ft.commitNow()
    }
}
