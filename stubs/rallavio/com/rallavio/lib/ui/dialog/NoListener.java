// Stand-in for the pen library's NoListener, written from this app's callers (DialogYesNo's
// no button): closes the dialog.
package com.rallavio.lib.ui.dialog;

import android.content.DialogInterface;

final class NoListener implements DialogInterface.OnClickListener {
    private final DialogYesNo owner;

    NoListener(DialogYesNo owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dismiss();
    }
}
