/*
 * Wraps one AudioManager, shared through a lazily created singleton, to read and set the system
 * and music stream volumes.
 */
package com.lantario.sxb.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * 系统音量与媒体音量的读取和设置
 */
public class ZJAudioUtil {

    private static ZJAudioUtil sInstance;
    private final AudioManager mAudioManager;

    private ZJAudioUtil(Context context) {
        // Keeping the application context stops the singleton from holding on to its first caller,
        // such as an Activity.
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * synchronized makes racing threads create only one instance; later calls ignore their context
     * argument.
     */
    public static synchronized ZJAudioUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ZJAudioUtil(context);
        }
        return sInstance;
    }

    public int getSystemMaxVolume() {
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
    }

    public int getSystemVolume() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
    }

    public void setSystemVolume(int volume) {
        // The volume is an index from 0 to getStreamMaxVolume of the same stream; FLAG_PLAY_SOUND
        // plays feedback on change.
        mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, volume, AudioManager.FLAG_PLAY_SOUND);
    }

    public int getMediaMaxVolume() {
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMediaVolume() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setMediaVolume(int volume) {
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
    }
}
