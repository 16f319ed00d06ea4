package com.syviza.teleport.di;

import android.renderscript.RenderScript;

import kotlin.e.b.n;
import kotlin.e.b.o;

/**
 * Creates the RenderScript context; ImageModuleConfig registers it as Single so all imaging code
 * shares one.
 */
final class RenderScriptFactory extends o<RenderScript>
        implements kotlin.e.a.c_2<f.a.b.i.b_2, f.a.b.f.a_2, RenderScript> {
    public static final RenderScriptFactory INSTANCE = new RenderScriptFactory();

    @Override
    public final RenderScript b(f.a.b.i.b_2 scope, f.a.b.f.a_2 parameters) {
        n.b(scope, "$receiver");
        n.b(parameters, "it");
        return RenderScript.create(f.a.a.b.b.d_2.b(scope));
    }

    RenderScriptFactory() {
        super(2);
    }
}
