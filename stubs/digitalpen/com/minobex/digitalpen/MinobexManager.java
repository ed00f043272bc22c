// Stand-in for the pen SDK's MinobexManager, written from this app's callers: holds the context
// the SDK's classes use. Nothing in the app sets it.
package com.minobex.digitalpen;

import android.content.Context;

public class MinobexManager {
    public static Context mContext;
}
