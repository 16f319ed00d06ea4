/*
 * Callback run with a collage slot index. It has the presenter select that slot, then passes the
 * filter stored for the slot to every registered filter listener. The list comes from
 * getCollage3Filters when the current mode is 6, otherwise from getCollage2Filters.
 */
package com.syviza.teleport.filter;

import com.syviza.teleport.filter2.Filter;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class FilterIndexHandler extends Lambda implements Function1 {
    final FilterActivity activity;

    FilterIndexHandler(FilterActivity filterActivity) {
        super(1);
        this.activity = filterActivity;
    }

    @Override
    public Object invoke(Object index) {
        // The index arrives boxed as a Number and is unboxed to int.
        onFilterPicked(((Number) index).intValue());
        return Unit.INSTANCE;
    }

    public final void onFilterPicked(int i) {
        FilterActivity.getPresenter(this.activity).selectCollageSlot(i);
        for (Function1<Filter, Unit> listener : FilterActivity.getPresenter(this.activity).getFilterListeners()) {
            Filter filter;
            // The mode is checked again for each listener. An index past the chosen list's end
            // throws, and a null entry fails the not-null check below.
            if (FilterActivity.getPresenter(this.activity).getCurrentMode() == 6) {
                filter = (Filter) FilterActivity.getPresenter(this.activity).getCollage3Filters().get(i);
            } else {
                filter = (Filter) FilterActivity.getPresenter(this.activity).getCollage2Filters().get(i);
            }
            Intrinsics.checkExpressionValueIsNotNull((Object) filter, "if (presenter.currentMod\u2026enter.collageFilters2[it]");
            listener.invoke(filter);
        }
    }
}
