// Stand-in for the Baidu map SDK's SDKInitializer, written from this app's callers: no map service is
// reached; it keeps the context and coordinate type it is given.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;
    private static CoordType coordType = CoordType.BD09LL;

    public static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static synchronized void setCoordType(CoordType type) {
        coordType = type;
    }

    public static synchronized Context getContext() {
        return context;
    }

    public static synchronized CoordType getCoordType() {
        return coordType;
    }
}
