/*
 * On click, opens a new FilterFeedbackDialog fragment over the SettingsActivity's whole content
 * area in a single fragment transaction that uses the open transition.
 */
package com.syviza.teleport.settings;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.syviza.teleport.filter.dialog.FilterFeedbackDialog;

import kotlin.jvm.internal.Intrinsics;

final class RateDialogClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    @Override
    public final void onClick(View it) {
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        FilterFeedbackDialog fragment = new FilterFeedbackDialog();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Intrinsics.checkExpressionValueIsNotNull(transaction, "beginTransaction()");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // android.R.id.content is the activity's root content container, so the fragment is laid
        // over the existing screen rather than replacing it.
        transaction.add(android.R.id.content, fragment);
        // Putting the transaction on the back stack lets the Back button remove the fragment
        // again.
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    RateDialogClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
