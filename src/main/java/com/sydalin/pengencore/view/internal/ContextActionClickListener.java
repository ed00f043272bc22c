/*
 * Reacts to taps on a context action's buttons. Ids from 100 up are built-in controls: 100 and 101
 * step the progress value down or up by one, 102 applies the ARGB colour stored in the view's tag,
 * and 103 closes the button layout. Lower ids close the layout and are run as context actions on
 * the command.
 */
package com.sydalin.pengencore.view.internal;

import android.view.View;

import com.sydalin.pengencore.view.StdGraphView;
import com.lantario.sxb.R;

// Handles clicks on the context action buttons, then records for undo and regenerates the view
final class ContextActionClickListener implements View.OnClickListener {
    final ContextAction action;

    ContextActionClickListener(ContextAction action) {
        this.action = action;
    }

    public final void onClick(View view) {
        int id = view.getId();
        if (id >= 100) {
            // Built-in controls: decrement, increment, color, close
            switch (id) {
                default:
                    break;
                case 100:
                    action.setProgressValue(action.progressValue - 1);
                    break;
                case 101:
                    action.setProgressValue(action.progressValue + 1);
                    break;
                case 102:
                    int argb = ((Integer) view.getTag(R.color.abc_background_cache_hint_selector_material_dark)).intValue();
                    action.command.getContext(true).setLineARGB(argb);
                    // A colour of 0 selects setContext(3) and any other colour selects
                    // setContext(1).
                    action.command.setContext(argb != 0 ? 1 : 3);
                    break;
                case 103:
                    action.removeButtonLayout();
                    break;
            }
        } else {
            // Lower ids are passed on as context actions
            action.removeButtonLayout();
            action.command.doContextAction(id);
        }
        // Every click, including unknown ids of 100 and above, records an undo step and
        // regenerates the whole view.
        StdGraphView adapter = (StdGraphView) action.graphView;
        adapter.recordingForUndo(true);
        adapter.regenAll();
    }
}
