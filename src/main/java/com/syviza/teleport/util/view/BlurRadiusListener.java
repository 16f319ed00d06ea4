/*
 * Kotlin one-argument function that forwards each blur radius it receives to the BlurImageView's
 * broadcast through offer.
 */
package com.syviza.teleport.util.view;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class BlurRadiusListener extends Lambda<Unit> implements kotlin.jvm.functions.Function1<Integer, Unit> {

    final BlurImageView view;

    /**
     * Unboxing p1 throws NullPointerException when it is null.
     */
    public final Unit invoke(Integer p1) {
        notifyBlurRadius(p1);
        return Unit.INSTANCE;
    }

    public final void notifyBlurRadius(int radius) {
        view.getBroadcast().offer(radius);
    }

    BlurRadiusListener(BlurImageView view) {
        super(1);
        this.view = view;
    }
}
