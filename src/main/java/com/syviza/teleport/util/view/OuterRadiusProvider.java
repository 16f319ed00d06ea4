package com.syviza.teleport.util.view;

import com.syviza.teleport.R;

import kotlin.e.b.o;

final class OuterRadiusProvider extends o implements kotlin.e.a.a_2 {

    final ProgressView view;

    @Override
    public final Object c() {
        return getDefaultOuterRadius();
    }

    public final float getDefaultOuterRadius() {
        // Outer ring radius in pixels, taken from R.dimen.width; every ProgressView ring is sized
        // from it.
        return (float) view.getResources().getDimension(R.dimen.width);
    }

    OuterRadiusProvider(ProgressView view) {
        super(0);
        this.view = view;
    }
}
