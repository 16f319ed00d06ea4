/*
 * Recycler adapter base holding an append-only list of items; subclasses supply view holder
 * creation and binding.
 */
package com.syviza.teleport.core;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class ItemAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {

    private final List<T> items;

    public void addItems(List<? extends T> items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        int oldSize = this.items.size();
        this.items.addAll(items);
        // Notifies from the old end: 3 items plus 2 new ones gives notifyItemRangeInserted(3, 2).
        notifyItemRangeInserted(oldSize, items.size());
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public T getItem(int position) {
        // Returns null for a position outside the list instead of throwing.
        return CollectionsKt.getOrNull(this.items, position);
    }

    public ItemAdapter() {
        super();
        this.items = new ArrayList<T>();
    }
}
