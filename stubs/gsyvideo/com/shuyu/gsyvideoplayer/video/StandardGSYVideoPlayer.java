// Stand-in for the GSYVideoPlayer library's StandardGSYVideoPlayer, written from this app's callers:
// no video is decoded. The view keeps its URL and title, shows the cover or a placeholder, and
// reports start and errors to its VideoAllCallBack.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_ERROR = 7;

    private final FrameLayout thumbContainer;
    private final TextView placeholder;
    private final LinearLayout topContainer;
    private final ImageView backButton;
    private final TextView titleView;
    private final ImageView startButton;
    private final ImageView fullscreenButton;

    private View thumbImageView;
    private String url;
    private String title;
    private int currentState = CURRENT_STATE_NORMAL;
    private VideoAllCallBack videoAllCallBack;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        int dp = Math.round(getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.BLACK);

        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        placeholder = new TextView(context);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setPadding(16 * dp, 0, 16 * dp, 0);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        topContainer = new LinearLayout(context);
        topContainer.setOrientation(LinearLayout.HORIZONTAL);
        topContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.BOTTOM);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        topContainer.addView(backButton, new LinearLayout.LayoutParams(48 * dp, 48 * dp));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        topContainer.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(topContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 48 * dp, Gravity.TOP));

        startButton = new ImageView(context);
        startButton.setOnClickListener(v -> clickStart());
        addView(startButton, new LayoutParams(56 * dp, 56 * dp, Gravity.CENTER));

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(fullscreenButton, new LayoutParams(40 * dp, 40 * dp, Gravity.BOTTOM | Gravity.END));

        updateUi();
    }

    /** Sets what to play; the view goes back to its start state. cacheWithPlay has no use here. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.title = title;
        titleView.setText(title);
        currentState = CURRENT_STATE_NORMAL;
        updateUi();
        return true;
    }

    public String getUrl() {
        return url;
    }

    /** The cover, shown until play starts. */
    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        thumbImageView = view;
        if (view != null) {
            thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public View getThumbImageView() {
        return thumbImageView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public View getStartButton() {
        return startButton;
    }

    public ViewGroup getTopContainer() {
        return topContainer;
    }

    /** Nothing sets a start position, so play starts from the beginning. */
    public long getSeekOnStart() {
        return 0;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        videoAllCallBack = callBack;
    }

    public int getCurrentState() {
        return currentState;
    }

    /** Starts playing the URL set up: reports onStartPrepared, then onPrepared. */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(url)) return;
        GSYVideoManager.setCurrent(this);
        setState(CURRENT_STATE_PREPAREING);
        // The library prepares the media asynchronously and calls onPrepared later, once its
        // player kernel is ready. Here onPrepared follows onStartPrepared within this same call,
        // so a callback never sees the preparing state last between them.
        if (videoAllCallBack != null) videoAllCallBack.onStartPrepared(url, title, this);
        setState(CURRENT_STATE_PLAYING);
        if (videoAllCallBack != null) videoAllCallBack.onPrepared(url, title, this);
    }

    public void onVideoPause() {
        if (currentState == CURRENT_STATE_PLAYING) setState(CURRENT_STATE_PAUSE);
    }

    public void onVideoResume() {
        if (currentState == CURRENT_STATE_PAUSE) setState(CURRENT_STATE_PLAYING);
    }

    /** Playback failed: reports onPlayError. */
    public void onError(int what, int extra) {
        setState(CURRENT_STATE_ERROR);
        if (videoAllCallBack != null) videoAllCallBack.onPlayError(url, title, this);
    }

    /** Stops playing and returns to the start state. */
    public void release() {
        setState(CURRENT_STATE_NORMAL);
    }

    private void clickStart() {
        if (currentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (currentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else {
            startPlayLogic();
        }
    }

    private void setState(int state) {
        currentState = state;
        updateUi();
    }

    private void updateUi() {
        boolean started = currentState == CURRENT_STATE_PREPAREING || currentState == CURRENT_STATE_PLAYING
                || currentState == CURRENT_STATE_PAUSE;
        thumbContainer.setVisibility(started ? GONE : VISIBLE);
        placeholder.setVisibility(started ? VISIBLE : GONE);
        // Where the library shows the decoded video's surface, this stub shows only a text line: a
        // play or pause sign and the title, or the URL's last path segment when the title is
        // empty.
        String name = !TextUtils.isEmpty(title) ? title : url == null ? "" : Uri.parse(url).getLastPathSegment();
        placeholder.setText(currentState == CURRENT_STATE_PAUSE ? "\u275A\u275A " + name : "\u25B6 " + name);
        startButton.setImageResource(currentState == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
