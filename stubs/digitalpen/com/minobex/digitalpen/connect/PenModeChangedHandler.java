// Stand-in for the pen SDK's PenModeChangedHandler, written from this app's callers: PenBLEManager's
// PenCommand.OnPenModeChangedListener; nothing of the app listens for it, so it is logged.
package com.minobex.digitalpen.connect;

import com.minobex.digitalpen.common.LogUtil;
import com.rallavio.sdk.pen.PenCommand;

final class PenModeChangedHandler implements PenCommand.OnPenModeChangedListener {
    PenModeChangedHandler(PenBLEManager manager) {
    }

    @Override
    public void onResponse(short penMode) {
        LogUtil.d("pen mode changed: " + penMode);
    }
}
