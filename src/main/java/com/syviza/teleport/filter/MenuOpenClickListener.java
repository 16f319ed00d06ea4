package com.syviza.teleport.filter;

import android.view.View;

import com.github.clans.fab.FloatingActionMenu;
import com.syviza.teleport.databinding.FilterBindingBase;

final class MenuOpenClickListener implements View.OnClickListener {
    final FilterActivity activity;

    @Override
    public final void onClick(View view) {
        FloatingActionMenu floatingActionMenu;
        FloatingActionMenu floatingActionMenu2;
        FilterBindingBase binding = FilterActivity.getBinding(this.activity);
        if (!(binding == null || (floatingActionMenu2 = binding.fabMenu) == null)) {
            floatingActionMenu2.toggle(true);
        }
        FilterBindingBase binding2 = FilterActivity.getBinding(this.activity);
        // This check runs after toggle(true) and reads the menu state afresh, so its outcome depends on
        // that call. No interstitial is requested when the binding or fabMenu is null.
        if (binding2 != null && (floatingActionMenu = binding2.fabMenu) != null && !floatingActionMenu.isOpened()) {
            this.activity.getAdManager().showInterstitial();
        }
    }

    MenuOpenClickListener(FilterActivity filterActivity) {
        this.activity = filterActivity;
    }
}
