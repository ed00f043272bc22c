// Stand-in for the GSYVideoPlayer library's CacheFactory, written from this app's callers: no video is
// cached in this stand-in, so the cache manager the app chooses has nothing to do.
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {

    public static void setCacheManager(Class<?> manager) {
    }
}
