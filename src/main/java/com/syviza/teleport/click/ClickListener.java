/*
 * Binds a fixed position to a click handler: each click on the view calls the given
 * OnItemClickListener with the position captured at construction and the clicked view.
 */
package com.syviza.teleport.click;

import android.view.View;

public final class ClickListener implements View.OnClickListener {

    final OnItemClickListener listener;

    final int position;

    @Override
    public void onClick(View v) {
        listener.onItemClick(position, v);
    }

    public ClickListener(OnItemClickListener listener, int position) {
        super();
        this.listener = listener;
        this.position = position;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
