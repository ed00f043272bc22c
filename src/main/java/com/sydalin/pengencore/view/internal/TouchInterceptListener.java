package com.sydalin.pengencore.view.internal;

import android.view.MotionEvent;
import android.view.View;

// Keeps the parent from intercepting touches until the pointer goes up
final class TouchInterceptListener implements View.OnTouchListener {
    final ContextAction action;

    TouchInterceptListener(ContextAction action) {
        this.action = action;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        // Action 1 is ACTION_UP: the parent is barred from intercepting on every event until the
        // pointer lifts.
        action.graphView.getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() != 1);
        // Returning false leaves the event to the view.
        return false;
    }
}
