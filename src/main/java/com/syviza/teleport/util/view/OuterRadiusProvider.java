/*
 * Zero-argument function that ProgressView hands to a lazy delegate; it returns the R.dimen.width
 * dimension in pixels, boxed as a Float, as the outer radius of the dot rings.
 */
package com.syviza.teleport.util.view;

import com.syviza.teleport.R;

import kotlin.jvm.internal.Lambda;

final class OuterRadiusProvider extends Lambda implements kotlin.jvm.functions.Function0 {

    final ProgressView view;

    @Override
    public final Object invoke() {
        return getDefaultOuterRadius();
    }

    public final float getDefaultOuterRadius() {
        return (float) view.getResources().getDimension(R.dimen.width);
    }

    OuterRadiusProvider(ProgressView view) {
        super(0);
        this.view = view;
    }
}
