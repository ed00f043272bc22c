package com.sydalin.pengencore.view.internal;

import android.view.MotionEvent;
import android.view.View;

// Keeps the parent from intercepting touches until the pointer goes up
final class DuplicateTouchInterceptListener implements View.OnTouchListener {
    final ContextAction action;

    DuplicateTouchInterceptListener(ContextAction action) {
        this.action = action;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        // As in TouchInterceptListener, 1 is ACTION_UP: the parent may intercept again only on
        // release.
        action.graphView.getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() != 1);
        // The event is not consumed.
        return false;
    }
}
