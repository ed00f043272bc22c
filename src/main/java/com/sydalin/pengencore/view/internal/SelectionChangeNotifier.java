/*
 * Delivers a selection-changed event from the adapter to each listener in its
 * selectionChangedListeners, passing the graph view. As a Runnable it can be queued, and run calls
 * removeCallbacks with itself first.
 */
package com.sydalin.pengencore.view.internal;

import com.sydalin.pengencore.IGraphView;

import java.util.Iterator;

// Runnable that notifies every selection-changed listener of the adapter
final class SelectionChangeNotifier implements Runnable {
    final BaseViewAdapter adapter;

    SelectionChangeNotifier(BaseViewAdapter adapter) {
        this.adapter = adapter;
    }

    public final void run() {
        adapter.removeCallbacks(this);
        for (Iterator iterator = adapter.selectionChangedListeners.iterator(); iterator.hasNext();) {
            IGraphView.OnSelectionChangedListener listener = (IGraphView.OnSelectionChangedListener) iterator.next();
            listener.onSelectionChanged(adapter.getGraphView());
        }
    }
}
