package com.syviza.teleport.filter;

import android.widget.ImageView;

import com.github.clans.fab.FloatingActionMenu;
import com.syviza.teleport.R;
import com.syviza.teleport.databinding.FilterBindingBase;

final class MenuIconToggleListener implements FloatingActionMenu.OnMenuToggleListener {
    final FilterActivity activity;

    @Override
    public final void onMenuToggle(boolean opened) {
        FloatingActionMenu floatingActionMenu;
        FilterBindingBase binding = FilterActivity.getBinding(this.activity);
        // Does nothing when the binding, its fabMenu or the menu icon view is null.
        if (!(binding == null || (floatingActionMenu = binding.fabMenu) == null)) {
            ImageView menuIconView = floatingActionMenu.getMenuIconView();
            if (menuIconView != null) {
                FilterBindingBase binding2 = FilterActivity.getBinding(this.activity);
                // The icon follows the state read again from the binding through fabMenu.isOpened(), not
                // the opened argument; a missing binding or menu shows the add icon.
                menuIconView.setImageResource((binding2 == null || (floatingActionMenu = binding2.fabMenu) == null || !floatingActionMenu.isOpened()) ? R.drawable.ic_add_white_24dp : R.drawable.ic_clear_white_24dp);
            }
        }
    }

    MenuIconToggleListener(FilterActivity filterActivity) {
        this.activity = filterActivity;
    }
}
