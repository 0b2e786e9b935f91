/*
 * Draws a gray full ring, an orange arc over it that sweeps clockwise from the top in proportion
 * to progress over max, and the whole percent as text in the center; setting either property
 * redraws the view.
 */
package com.telrivia.buy.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring filled to progress / max with the percent in its middle. */
class TextRoundProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var max = 100
        set(value) { field = value; invalidate() }
    var progress = 0
        set(value) { field = value; invalidate() }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val oval = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val density = resources.displayMetrics.density
        val stroke = 4 * density
        val cx = width / 2f
        val cy = height / 2f
        // The radius is pulled in by one stroke width so the stroked ring stays inside the view
        // bounds.
        val r = minOf(cx, cy) - stroke
        // Integer math after clamping: progress 37 of max 200 gives 3700 / 200 = 18, so the arc
        // below sweeps 64.8 degrees; a max of zero or less draws 0%.
        val percent = if (max > 0) progress.coerceIn(0, max) * 100 / max else 0
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = stroke
        paint.color = Color.LTGRAY
        canvas.drawCircle(cx, cy, r, paint)
        paint.color = Color.parseColor("#F18E42")
        oval.set(cx - r, cy - r, cx + r, cy + r)
        canvas.drawArc(oval, -90f, 360f * percent / 100, false, paint)
        paint.style = Paint.Style.FILL
        paint.textSize = 14 * resources.displayMetrics.scaledDensity
        paint.textAlign = Paint.Align.CENTER
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the middle of the text sits on cy.
        canvas.drawText("$percent%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint)
    }
}
