// Stand-in for SmartRefreshLayout 1.x's DefaultRefreshHeaderCreator, taking the v1 RefreshLayout.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
