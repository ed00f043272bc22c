// Stand-in for the pen SDK's PenConnection, written from this app's callers
// (connect.PenServiceManager): the connection to the pen maker's separate pen-service app, which
// can't be had here. It keeps the registered callbacks and tells its listener when the service
// connects or goes; while no service is bound the pen getters answer "no pen" (-1, null).
package com.minobex.digitalpen.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class PenConnection implements ServiceConnection {

    /** Told when the pen service connects or goes. */
    public interface Listener {
        void onServiceConnected();

        void onServiceDisconnected();
    }

    public static IBinder remoteService;
    private static PenConnection instance;
    private static final List<PenEventCallback> callbacks = new ArrayList<>();

    public Context context;
    public Listener listener;

    private PenConnection(Context context) {
        this.context = context;
    }

    public static synchronized PenConnection getInstance2(Context context) {
        if (instance == null) instance = new PenConnection(context);
        return instance;
    }

    public static synchronized void release() {
        remoteService = null;
        instance = null;
    }

    public static synchronized void registerCallback(PenEventCallback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public static synchronized void unregisterCallback2(PenEventCallback callback) {
        callbacks.remove(callback);
    }

    public static int getState() {
        return -1;
    }

    public static int getType() {
        return -1;
    }

    public static String getBtAddress() {
        return null;
    }

    public static String getSerial() {
        return null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        remoteService = service;
        if (listener != null) listener.onServiceConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        remoteService = null;
        if (listener != null) listener.onServiceDisconnected();
    }
}
