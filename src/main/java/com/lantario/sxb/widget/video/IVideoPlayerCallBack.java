package com.lantario.sxb.widget.video;

/**
 * Told by StandardGSYVideoPlayer when the user taps the player, which brings up its controls.
 */
public interface IVideoPlayerCallBack {
    void rootCallBack();
}
