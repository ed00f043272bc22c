// Stand-in for the JPush library's JPushInterface, written from this app's callers: no push
// service is reached; each call keeps what it is given, for the app and tests to read back.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    // The broadcast actions and extras a push delivers, as component/receiver/MyReceiver reads them.
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static boolean debugMode;
    private static boolean initialized;
    private static String registrationId = "";
    private static String alias;
    private static final Set<String> tags = new LinkedHashSet<>();
    private static JPushMessage lastResult;

    public static synchronized void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Marks the service started; the first start gives this install a registration id. */
    public static synchronized void init(Context context) {
        initialized = true;
        if (registrationId.isEmpty()) registrationId = UUID.randomUUID().toString().replace("-", "");
    }

    /** Empty until init has run. */
    public static synchronized String getRegistrationID(Context context) {
        return registrationId;
    }

    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        done(sequence, alias, null);
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        alias = null;
        done(sequence, null, null);
    }

    public static synchronized void getAlias(Context context, int sequence) {
        done(sequence, alias, null);
    }

    public static synchronized void setTags(Context context, int sequence, Set<String> newTags) {
        tags.clear();
        tags.addAll(newTags);
        done(sequence, null, tags);
    }

    public static synchronized void addTags(Context context, int sequence, Set<String> more) {
        tags.addAll(more);
        done(sequence, null, more);
    }

    public static synchronized void deleteTags(Context context, int sequence, Set<String> less) {
        tags.removeAll(less);
        done(sequence, null, less);
    }

    public static synchronized void cleanTags(Context context, int sequence) {
        tags.clear();
        done(sequence, null, tags);
    }

    public static synchronized void getAllTags(Context context, int sequence) {
        done(sequence, null, tags);
    }

    private static void done(int sequence, String alias, Set<String> tags) {
        lastResult = new JPushMessage(sequence, alias, tags == null ? null : new LinkedHashSet<>(tags), 0);
    }

    // What the calls above were given, for the app's code and tests to read.

    public static synchronized boolean isDebugMode() {
        return debugMode;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized String getStoredAlias() {
        return alias;
    }

    public static synchronized Set<String> getStoredTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(tags));
    }

    /** The outcome of the latest alias or tag operation (error code 0: all of them succeed). */
    public static synchronized JPushMessage getLastResult() {
        return lastResult;
    }
}
