// Stand-in for the GSYVideoPlayer library's PlayerFactory, written from this app's callers: no video is
// decoded in this stand-in, so the player kernel the app chooses has nothing to do.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    public static void setPlayManager(Class<?> manager) {
    }
}
