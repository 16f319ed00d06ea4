package com.syviza.teleport.util.view;

import android.content.Context;
import android.renderscript.RenderScript;

import kotlin.e.b.o;

final class RenderScriptFactory extends o<RenderScript> implements kotlin.e.a.a_2<RenderScript> {

    final Context context;

    @Override
    public final RenderScript c() {
        // Each call creates a new RenderScript context from the stored Context.
        return RenderScript.create(context);
    }

    RenderScriptFactory(Context context) {
        super(0);
        this.context = context;
    }
}
