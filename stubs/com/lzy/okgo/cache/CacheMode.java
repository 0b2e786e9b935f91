// Stand-in for OkGo's CacheMode: only NO_CACHE, replies are never cached.
package com.lzy.okgo.cache;

public enum CacheMode { NO_CACHE }
