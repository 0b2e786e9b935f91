// Stand-in for SmartRefreshLayout 1.x's MaterialHeader (absent from 3.x): a spinning arc in the scheme colours.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class MaterialHeader extends SimpleComponent implements RefreshHeader {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = {0xff2196f3};
    private float percent;
    private long spinStart = -1;

    public MaterialHeader(Context context) { this(context, null); }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public MaterialHeader setColorSchemeColors(int... colors) {
        if (colors.length > 0) this.colors = colors;
        invalidate();
        return this;
    }

    @Override public void onMoving(boolean dragging, float percent, int offset, int height, int maxDragHeight) {
        this.percent = Math.min(percent, 1f);
        invalidate();
    }

    @Override public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        spinStart = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override public int onFinish(RefreshLayout layout, boolean success) {
        spinStart = -1;
        invalidate();
        return 0;
    }

    /**
     * Only a bare arc is drawn, with no disc or shadow behind it as SmartRefreshLayout's
     * MaterialHeader has, and while spinning the colour steps once a second.
     */
    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = 12 * getResources().getDisplayMetrics().density, cx = getWidth() / 2f, cy = getHeight() / 2f;
        float start = percent * 180, sweep = percent * 270;
        paint.setColor(colors[0]);
        if (spinStart >= 0) {
            long t = SystemClock.uptimeMillis() - spinStart;
            start = t % 1000 * 0.36f;
            sweep = 270;
            paint.setColor(colors[(int) (t / 1000 % colors.length)]);
            postInvalidateOnAnimation();
        }
        if (sweep > 0) canvas.drawArc(cx - r, cy - r, cx + r, cy + r, start, sweep, false, paint);
    }
}
