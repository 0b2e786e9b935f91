// Stand-in for SmartRefreshLayout 1.x's RefreshLayout: the v1 name of the served 3.x RefreshLayout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
