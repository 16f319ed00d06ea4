/*
 * Callback that takes a filter, finds its position in the stored list, and has the adapter select
 * that item. It logs the filter name and index as well.
 */
package com.syviza.teleport.filter;

import com.syviza.teleport.filter2.Filter;
import com.syviza.teleport.utils.LogUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class FilterSelectHandler extends Lambda implements Function1 {
    final CustomPagerAdapter.FilterListAdapter adapter;
    final List filters;

    FilterSelectHandler(CustomPagerAdapter.FilterListAdapter filterListAdapter, List list) {
        super(1);
        this.adapter = filterListAdapter;
        this.filters = list;
    }

    @Override
    public Object invoke(Object filter) {
        onFilterSelected((Filter) filter);
        return Unit.INSTANCE;
    }

    public final void onFilterSelected(Filter filter) {
        Intrinsics.checkParameterIsNotNull(filter, "it");
        LogUtils.debug(this.adapter, "Selected filter " + filter.getName() + ' ' + this.filters.indexOf(filter));
        // indexOf compares with equals. With duplicates the first match wins. An absent filter
        // gives -1, which is passed to selectItem unchanged.
        this.adapter.selectItem(this.filters.indexOf(filter));
    }
}
