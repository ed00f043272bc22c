/*
 * Passes a content-changed event to each listener in the adapter's contentChangedListeners, giving
 * every one the graph view rather than the adapter; run calls removeCallbacks with itself before
 * notifying.
 */
package com.sydalin.pengencore.view.internal;

import com.sydalin.pengencore.IGraphView;

import java.util.Iterator;

// Runnable that notifies every content-changed listener of the adapter
final class ContentChangeNotifier implements Runnable {
    final BaseViewAdapter adapter;

    ContentChangeNotifier(BaseViewAdapter adapter) {
        this.adapter = adapter;
    }

    public final void run() {
        adapter.removeCallbacks(this);
        for (Iterator iterator = adapter.contentChangedListeners.iterator(); iterator.hasNext();) {
            IGraphView.OnContentChangedListener listener = (IGraphView.OnContentChangedListener) iterator.next();
            listener.onContentChanged(adapter.getGraphView());
        }
    }
}
