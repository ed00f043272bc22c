// Stand-in for GSYVideoPlayer's exo2 module ExoPlayerCacheManager, written from this app's
// callers: only named as the chosen cache manager (MyApp).
package tv.danmaku.ijk.media.exo2;

public class ExoPlayerCacheManager {
}
