// Stand-in for the pen SDK's HoverModeChangedHandler, written from this app's callers: PenBLEManager's
// PenCommand.OnHoverModeChangedListener; nothing of the app listens for it, so it is logged.
package com.minobex.digitalpen.connect;

import com.minobex.digitalpen.common.LogUtil;
import com.rallavio.sdk.pen.PenCommand;

final class HoverModeChangedHandler implements PenCommand.OnHoverModeChangedListener {
    HoverModeChangedHandler(PenBLEManager manager) {
    }

    @Override
    public void OnHoverState(byte hoverMode) {
        LogUtil.d("hover mode: " + hoverMode);
    }
}
