// Stand-in for the pen library's AlertNoListener, written from this app's callers (AlertRunnable's
// "No" button): closes the warning.
package com.rallavio.lib.ui.dialog;

import android.content.DialogInterface;

final class AlertNoListener implements DialogInterface.OnClickListener {
    AlertNoListener(AlertRunnable owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
