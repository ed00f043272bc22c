// Stand-in for the GSYVideoPlayer library's CacheFactory, written from this app's callers: keeps the cache
// manager the app chooses.
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {
    private static Class<?> cacheManager;

    public static synchronized void setCacheManager(Class<?> manager) {
        cacheManager = manager;
    }

    public static synchronized Class<?> getCacheManager() {
        return cacheManager;
    }
}
