/*
 * Zero-argument function that CircleView hands to a lazy delegate; it returns the R.dimen.padding
 * dimension in pixels as the dot radius, boxed as a Float.
 */
package com.syviza.teleport.util.view;

import com.syviza.teleport.R;

import kotlin.jvm.internal.Lambda;

final class CircleRadiusProvider extends Lambda implements kotlin.jvm.functions.Function0 {

    final CircleView view;

    @Override
    public final Object invoke() {
        return getDefaultCircleRadius();
    }

    public final float getDefaultCircleRadius() {
        return view.getResources().getDimension(R.dimen.padding);
    }

    CircleRadiusProvider(CircleView view) {
        super(0);
        this.view = view;
    }
}
