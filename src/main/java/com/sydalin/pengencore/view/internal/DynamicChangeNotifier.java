/*
 * Sends a dynamic-changed event to each listener registered on the adapter, passing the graph
 * view. As a Runnable it can be queued, and run calls removeCallbacks with itself first.
 */
package com.sydalin.pengencore.view.internal;

import com.sydalin.pengencore.IGraphView;

import java.util.Iterator;

// Runnable that notifies every dynamic-changed listener of the adapter
final class DynamicChangeNotifier implements Runnable {
    final BaseViewAdapter adapter;

    DynamicChangeNotifier(BaseViewAdapter adapter) {
        this.adapter = adapter;
    }

    public final void run() {
        adapter.removeCallbacks(this);
        for (Iterator iterator = adapter.dynamicChangedListeners.iterator(); iterator.hasNext();) {
            IGraphView.OnDynamicChangedListener listener = (IGraphView.OnDynamicChangedListener) iterator.next();
            listener.onDynamicChanged(adapter.getGraphView());
        }
    }
}
