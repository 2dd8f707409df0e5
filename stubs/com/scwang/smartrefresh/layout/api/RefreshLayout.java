package com.scwang.smartrefresh.layout.api;

/** Stand-in for SmartRefreshLayout 1.x's layout interface (the library is not served). */
public interface RefreshLayout {
}
