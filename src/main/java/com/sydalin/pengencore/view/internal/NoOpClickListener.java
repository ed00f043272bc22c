/*
 * Holds a ContextAction reference but never reads it; onClick returns at once, so clicks leave the
 * action unchanged.
 */
package com.sydalin.pengencore.view.internal;

import android.view.View;

// Click listener that does nothing
final class NoOpClickListener implements View.OnClickListener {
    final ContextAction action;

    NoOpClickListener(ContextAction action) {
        this.action = action;
    }

    public final void onClick(View view) {
    }
}
