// Stand-in for the GSYVideoPlayer library's VideoAllCallBack, written from this app's callers: what a
// player view reports. objects: the title, then the player view.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onStartPrepared(String url, Object... objects);

    void onPrepared(String url, Object... objects);

    void onPlayError(String url, Object... objects);
}
