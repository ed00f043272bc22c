/*
 * Creates one shared wrapper on the first getInstance call, built around the support library's
 * LocalBroadcastManager for the application context. It passes register and unregister calls
 * through to that manager.
 */
package com.lantario.sxb.component.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Registers receivers for broadcasts sent inside this process only, through the support
 * library's LocalBroadcastManager.
 */
public class LocalBroadcastManager {
    private static LocalBroadcastManager sInstance;
    private final android.support.v4.content.LocalBroadcastManager mManager;

    private LocalBroadcastManager(Context context) {
        mManager = android.support.v4.content.LocalBroadcastManager.getInstance(context);
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept, so the shared instance never holds on to whichever
            // activity asked first.
            sInstance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        mManager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        // A null receiver is skipped, so callers may unregister one they never registered.
        if (receiver != null) {
            mManager.unregisterReceiver(receiver);
        }
    }
}
