// Stand-in for GSYVideoPlayer's exo2 module Exo2PlayerManager, written from this app's callers:
// only named as the chosen player kernel (MyApp).
package tv.danmaku.ijk.media.exo2;

public class Exo2PlayerManager {
}
