/*
 * Shared, stateless dialog button handler that dismisses whichever dialog the click came from.
 */
package com.syviza.teleport.settings;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    public static final DismissDialogClickListener instance = new DismissDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
