// Stand-in for the pen SDK's ApiClient, written from this app's callers: the vendor's registration
// and pen-usage server, which can't be had here. Every report fails at once, as with no server.
package com.minobex.digitalpen.b;

import com.loopj.android.http.ResponseHandlerInterface;
import com.minobex.digitalpen.a.DeviceInfo;
import com.minobex.digitalpen.a.PenInfo2;

import java.io.IOException;

public class ApiClient {
    private static final ApiClient INSTANCE = new ApiClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public void reportRegistration(DeviceInfo info, ResponseHandlerInterface handler) {
        handler.sendFailureMessage(0, null, null, new IOException("pen vendor server not available"));
    }

    public void reportPenUsage(PenInfo2 info, ResponseHandlerInterface handler) {
        handler.sendFailureMessage(0, null, null, new IOException("pen vendor server not available"));
    }
}
