// Stand-in for the JPush library's JPushInterface, written from this app's callers: no push
// service is reached; each call keeps what it is given, for the app and tests to read back.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    // The broadcast action and extra of an opened notification, as component/receiver/MyReceiver reads them.
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static String registrationId = "";
    private static String alias;
    private static final Set<String> tags = new LinkedHashSet<>();

    /** No push service runs here, so there is no log to switch. */
    public static void setDebugMode(boolean debug) {
    }

    /** The first start gives this install a registration id. */
    public static synchronized void init(Context context) {
        if (registrationId.isEmpty()) registrationId = UUID.randomUUID().toString().replace("-", "");
    }

    /** Empty until init has run. */
    public static synchronized String getRegistrationID(Context context) {
        return registrationId;
    }

    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static synchronized void setTags(Context context, int sequence, Set<String> newTags) {
        tags.clear();
        tags.addAll(newTags);
    }

    public static synchronized void cleanTags(Context context, int sequence) {
        tags.clear();
    }

    // What the calls above were given, for the app's code and tests to read.

    public static synchronized String getStoredAlias() {
        return alias;
    }

    public static synchronized Set<String> getStoredTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(tags));
    }
}
