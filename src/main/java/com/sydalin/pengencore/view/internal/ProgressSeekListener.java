/*
 * Feeds a seek bar's progress into a ContextAction. Each progress change is logged, applied with
 * setProgressValue and followed by a full regeneration of the graph view. fromUser is not checked,
 * so changes made in code do the same; touch start and stop do nothing.
 */
package com.sydalin.pengencore.view.internal;

import android.util.Log;
import android.widget.SeekBar;

import com.sydalin.pengencore.view.StdGraphView;

// Applies seek bar progress to the context action and regenerates the view
final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ContextAction action;

    ProgressSeekListener(ContextAction action) {
        this.action = action;
    }

    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        Log.d("ContextAction", "EDIT::progress --> " + progress);
        action.setProgressValue(progress);
        ((StdGraphView) action.graphView).regenAll();
    }

    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    public final void onStopTrackingTouch(SeekBar seekbar) {
    }
}
