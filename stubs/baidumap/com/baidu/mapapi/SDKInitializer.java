// Stand-in for the Baidu map SDK's SDKInitializer, written from this app's callers: no map service is
// reached, so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context ctx) {
    }

    public static void setCoordType(CoordType type) {
    }
}
