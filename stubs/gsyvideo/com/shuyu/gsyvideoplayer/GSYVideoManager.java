// Stand-in for the GSYVideoPlayer library's GSYVideoManager, written from this app's callers: one player
// view plays at a time, as with the library's shared player.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;

public class GSYVideoManager {
    private static WeakReference<StandardGSYVideoPlayer> current;

    /** Called by a view that starts playing: the one that played before is released. */
    public static synchronized void setCurrent(StandardGSYVideoPlayer player) {
        StandardGSYVideoPlayer previous = current == null ? null : current.get();
        current = new WeakReference<>(player);
        if (previous != null && previous != player) previous.release();
    }

    /** Stops whatever is playing and returns its view to the start state. */
    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player;
        synchronized (GSYVideoManager.class) {
            player = current == null ? null : current.get();
            current = null;
        }
        if (player != null) player.release();
    }
}
