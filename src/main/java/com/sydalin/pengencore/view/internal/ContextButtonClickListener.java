package com.sydalin.pengencore.view.internal;

import android.view.View;

// Removes the button layout and runs the context action for the clicked button's id
final class ContextButtonClickListener implements View.OnClickListener {
    final ContextAction action;

    ContextButtonClickListener(ContextAction action) {
        this.action = action;
    }

    public final void onClick(View view) {
        int id = view.getId();
        // Layout is removed before the action runs; no undo record or regen follows here.
        action.removeButtonLayout();
        action.command.doContextAction(id);
    }
}
