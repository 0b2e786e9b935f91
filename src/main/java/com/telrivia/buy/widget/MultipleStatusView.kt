/*
 * Keeps one state visible: show() hides every child except the chosen status view, or, for
 * content, hides only the three status views and shows all others.
 */
package com.telrivia.buy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/** Shows its XML content, or one of its own loading, empty and error views made in code. */
class MultipleStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val loadingView = ProgressBar(context)
    private val emptyView = label("暂无数据")
    private val errorView = label("加载失败，点击重试")
    private val statusViews = listOf(loadingView, emptyView, errorView)

    init {
        statusViews.forEach { addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)) }
        // At construction only the status views exist, so this hides them; XML children added
        // later stay visible.
        show(null)
    }

    private fun label(text: String) = TextView(context).apply {
        this.text = text
        val p = (16 * resources.displayMetrics.density).toInt()
        setPadding(p, p, p, p)
    }

    /** null shows the content. */
    private fun show(status: View?) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // E.g. with one XML child, showEmpty leaves only the empty label visible, and
            // showContent shows only the child.
            val visible = if (status == null) child !in statusViews else child === status
            child.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    fun showLoading() = show(loadingView)
    fun showEmpty() = show(emptyView)
    fun showError() = show(errorView)
    fun showContent() = show(null)

    /**
     * One listener for both labels, so tapping either retries; null removes it.
     */
    fun setOnRetryClickListener(listener: OnClickListener?) {
        emptyView.setOnClickListener(listener)
        errorView.setOnClickListener(listener)
    }
}
