package com.sydalin.pengencore.view.internal;

import android.util.Log;

// Runs after the first regen: zooms to the initial view and restores any pending state
final class RegenRestorer implements Runnable {
    final BaseViewAdapter adapter;

    RegenRestorer(BaseViewAdapter adapter) {
        this.adapter = adapter;
    }

    public final void run() {
        Log.d("pengencore", "onFirstRegen restore=" + (adapter.pendingRestoreState != null));
        adapter.removeCallbacks(this);
        // With no core view nothing is zoomed, and any pending restore state is left in place.
        if (adapter.coreView() == null)
            return;

        adapter.coreView().zoomToInitial();
        adapter.onInitialZoom();
        // Restore comes after the initial zoom so the saved state is applied on top of it;
        // clearing it stops a second apply.
        if (adapter.pendingRestoreState != null) {
            adapter.restoreState(adapter.pendingRestoreState);
            adapter.setPendingRestoreState(null);
        }
    }
}
