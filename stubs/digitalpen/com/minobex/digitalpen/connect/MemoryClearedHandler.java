// Stand-in for the pen SDK's MemoryClearedHandler, written from this app's callers: PenBLEManager's
// PenCommand.OnMemoryClearListener; nothing of the app listens for it, so it is logged.
package com.minobex.digitalpen.connect;

import com.minobex.digitalpen.common.LogUtil;
import com.rallavio.sdk.pen.PenCommand;

final class MemoryClearedHandler implements PenCommand.OnMemoryClearListener {
    MemoryClearedHandler(PenBLEManager manager) {
    }

    @Override
    public void OnCleared() {
        LogUtil.d("memory cleared");
    }
}
