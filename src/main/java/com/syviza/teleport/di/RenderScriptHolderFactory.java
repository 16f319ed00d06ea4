package com.syviza.teleport.di;

import android.renderscript.RenderScript;

import com.syviza.teleport.imaging.HairEditor;

import kotlin.e.b.n;
import kotlin.e.b.o;
import kotlin.e.b.w;

/**
 * Builds a HairEditor around the shared RenderScript that ImageModuleConfig registers just before
 * it.
 */
final class RenderScriptHolderFactory extends o<HairEditor>
        implements kotlin.e.a.c_2<f.a.b.i.b_2, f.a.b.f.a_2, HairEditor> {
    public static final RenderScriptHolderFactory INSTANCE = new RenderScriptHolderFactory();

    @Override
    public final HairEditor b(f.a.b.i.b_2 scope, f.a.b.f.a_2 parameters) {
        n.b(scope, "$receiver");
        n.b(parameters, "it");
        return new HairEditor((RenderScript) scope.a(w.a(RenderScript.class), null, null));
    }

    RenderScriptHolderFactory() {
        super(2);
    }
}
