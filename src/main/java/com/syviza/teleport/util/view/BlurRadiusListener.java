package com.syviza.teleport.util.view;

import kotlin.e.b.o;
import kotlin.n;

final class BlurRadiusListener extends o implements kotlin.e.a.b_2<Integer, n> {

    final BlurImageView view;

    public final n a(Integer p1) {
        notifyBlurRadius(p1);
        return n.a;
    }

    /**
     * Unboxing in a(Integer) throws on a null radius; the value goes straight to the view's
     * broadcast.
     */
    public final void notifyBlurRadius(int radius) {
        view.getBroadcast().a(radius);
    }

    BlurRadiusListener(BlurImageView view) {
        super(1);
        this.view = view;
    }
}
