// Stand-in for the GSYVideoPlayer library's PlayerFactory, written from this app's callers: keeps the
// player kernel the app chooses (no video is decoded in this stand-in).
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<?> playManager;

    public static synchronized void setPlayManager(Class<?> manager) {
        playManager = manager;
    }

    public static synchronized Class<?> getPlayManager() {
        return playManager;
    }
}
