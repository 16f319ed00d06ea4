/*
 * On click, builds and shows an alert over the given SettingsActivity with the privacy policy
 * title and text and one OK button, which closes the dialog through the shared
 * DismissDialogClickListener.
 */
package com.syviza.teleport.settings;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.syviza.teleport.R;

final class InfoDialogClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    @Override
    public final void onClick(View it) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.privacyPolicy);
        builder.setMessage(R.string.privacyPolicyText);
        builder.setPositiveButton(" OK ", DismissDialogClickListener.instance);
        // Each click builds and shows a new dialog.
        builder.show();
    }

    InfoDialogClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
