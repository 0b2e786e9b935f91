// Stand-in for SmartRefreshLayout 1.x's DefaultRefreshFooterCreator, taking the v1 RefreshLayout.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import com.scwang.smart.refresh.layout.api.RefreshFooter;

public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
