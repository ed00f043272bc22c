/*
 * Tears down the creator's graph view: it cancels its own pending posts, pauses and stops the view
 * with the detach listener, empties the parent group, and drops the creator's reference.
 */
package com.sydalin.pengencore.view.impl;

import android.view.ViewGroup;

import com.sydalin.pengencore.IGraphView;

final class ViewDetachTask implements Runnable {

    private final IGraphView.OnViewDetachedListener detachListener;
    private final ViewGroup                           parentGroup;

    final ViewCreator viewCreator;

    ViewDetachTask(final ViewCreator viewCreator,
                   final IGraphView.OnViewDetachedListener detachListener,
                   final ViewGroup parentGroup) {

        this.viewCreator = viewCreator;
        this.detachListener = detachListener;
        this.parentGroup = parentGroup;
    }

    @Override
    public final void run() {
        this.viewCreator.graphView.getView().removeCallbacks(this);
        this.viewCreator.graphView.onPause();
        this.viewCreator.graphView.stop(this.detachListener);
        this.parentGroup.removeAllViews();
        // After this, the creator no longer holds the view; run must not be called a second time.
        this.viewCreator.graphView = null;
    }
}
