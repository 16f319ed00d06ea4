package com.syviza.teleport.di;

import com.syviza.teleport.layout.SegmentationEngine;

import kotlin.e.b.n;
import kotlin.e.b.o;

/**
 * Builds a SegmentationEngine; CameraViewModelFactory is the consumer that resolves it.
 */
final class ContextFactory extends o<SegmentationEngine>
        implements kotlin.e.a.c_2<f.a.b.i.b_2, f.a.b.f.a_2, SegmentationEngine> {
    public static final ContextFactory INSTANCE = new ContextFactory();

    @Override
    public final SegmentationEngine b(f.a.b.i.b_2 scope, f.a.b.f.a_2 parameters) {
        n.b(scope, "$receiver");
        n.b(parameters, "it");
        return new SegmentationEngine(f.a.a.b.b.d_2.b(scope));
    }

    ContextFactory() {
        super(2);
    }
}
