// Stand-in for MobSDK's MobSDK, written from this app's callers: no share service is reached.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    /**
     * The application context. Nothing in the app hands it over, so it is taken from the running
     * application, as the SDK finds it for itself.
     */
    public static synchronized Context getContext() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return context;
    }

    /** Takes the user's answer to the privacy policy and reports it done. */
    public static synchronized void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) callback.onComplete(null);
    }
}
