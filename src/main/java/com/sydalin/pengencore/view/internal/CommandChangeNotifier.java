/*
 * Delivers a command-changed event from the adapter to its listeners, passing each the adapter's
 * graph view. Holding only the adapter, it can be queued as a Runnable; run first calls
 * removeCallbacks on itself.
 */
package com.sydalin.pengencore.view.internal;

import com.sydalin.pengencore.IGraphView;

import java.util.Iterator;

// Runnable that notifies every command-changed listener of the adapter
final class CommandChangeNotifier implements Runnable {
    final BaseViewAdapter adapter;

    CommandChangeNotifier(BaseViewAdapter adapter) {
        this.adapter = adapter;
    }

    public final void run() {
        adapter.removeCallbacks(this);
        for (Iterator iterator = adapter.commandChangedListeners.iterator(); iterator.hasNext();) {
            IGraphView.OnCommandChangedListener listener = (IGraphView.OnCommandChangedListener) iterator.next();
            listener.onCommandChanged(adapter.getGraphView());
        }
    }
}
