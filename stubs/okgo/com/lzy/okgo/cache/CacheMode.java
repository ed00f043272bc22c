// Stand-in for the OkGo library's CacheMode, written from this app's callers.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Every request goes to the network and nothing is cached. */
    NO_CACHE
}
