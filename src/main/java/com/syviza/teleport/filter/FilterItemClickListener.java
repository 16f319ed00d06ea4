/*
 * Click handler for a filter list row. It logs the filter name, moves the adapter's selection to
 * the clicked row, and redraws the old and new rows. It then records half the row's width as the
 * scroll offset and calls the adapter's listener with the item, its position, that offset and
 * true.
 */
package com.syviza.teleport.filter;

import android.view.View;

import com.syviza.teleport.core.ItemViewHolder;
import com.syviza.teleport.filter2.Filter;
import com.syviza.teleport.permissions.AnalyticsTracker;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function4;

final class FilterItemClickListener implements View.OnClickListener {
    final CustomPagerAdapter.FilterListAdapter adapter;
    final int position;
    final ItemViewHolder holder;

    @Override
    public final void onClick(View view) {
        // Analytics and selection both use getAdapterPosition, which follows items moved after
        // binding.
        Filter filter = (Filter) this.adapter.getItem(this.holder.getAdapterPosition());
        if (filter != null) {
            String name = filter.getName();
            if (name != null) {
                AnalyticsTracker.INSTANCE.logGalleryShowBackground(name);
            }
        }
        // The old selection is read before it is overwritten, so its row can be redrawn as
        // unselected.
        int selectedPosition = this.adapter.getSelectedPosition();
        this.adapter.setSelectedPosition(this.holder.getAdapterPosition());
        this.adapter.notifyItemChanged(selectedPosition);
        CustomPagerAdapter.FilterListAdapter filterListAdapter = this.adapter;
        View view2 = this.holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view2, "holder.itemView");
        // The item view must be a FilterItemView or the cast throws. The offset is half its width,
        // so a 240 px wide row gives 120.
        filterListAdapter.setScrollOffset(((FilterItemView) view2).getWidth() / 2);
        Function4 listener = this.adapter.getListener();
        Object item = this.adapter.getItem(this.holder.getAdapterPosition());
        if (item != null) {
            listener.invoke(item, Integer.valueOf(this.holder.getAdapterPosition()), Integer.valueOf(this.adapter.getScrollOffset()), Boolean.TRUE);
            // The new row is redrawn only after the listener has run.
            this.adapter.notifyItemChanged(this.adapter.getSelectedPosition());
            return;
        }
        // A null item ends in a NullPointerException, after the selection and offset have already
        // changed.
        Intrinsics.throwNpe();
        throw null;
    }

    FilterItemClickListener(CustomPagerAdapter.FilterListAdapter filterListAdapter, int i, ItemViewHolder itemViewHolder) {
        this.adapter = filterListAdapter;
        this.position = i;
        this.holder = itemViewHolder;
    }
}
