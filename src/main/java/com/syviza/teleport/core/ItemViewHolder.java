/*
 * Plain RecyclerView holder for ItemAdapter; it adds no state, only a null check on the item view
 * after super runs.
 */
package com.syviza.teleport.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
    }
}
