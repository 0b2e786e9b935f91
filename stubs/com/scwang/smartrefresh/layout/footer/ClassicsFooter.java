// Stand-in for SmartRefreshLayout 1.x's ClassicsFooter: the served 3.x ClassicsFooter.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Wraps the 3.x footer; setDrawableSize returns this type for chaining.
 */
public class ClassicsFooter extends com.scwang.smart.refresh.footer.ClassicsFooter {
    public ClassicsFooter(Context context) { super(context); }

    public ClassicsFooter(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override public ClassicsFooter setDrawableSize(float dp) {
        super.setDrawableSize(dp);
        return this;
    }
}
