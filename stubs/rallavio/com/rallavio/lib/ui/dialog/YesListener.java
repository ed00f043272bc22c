// Stand-in for the pen library's YesListener, written from this app's callers (DialogYesNo's
// yes button): closes the dialog.
package com.rallavio.lib.ui.dialog;

import android.content.DialogInterface;

final class YesListener implements DialogInterface.OnClickListener {
    private final DialogYesNo owner;

    YesListener(DialogYesNo owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dismiss();
    }
}
