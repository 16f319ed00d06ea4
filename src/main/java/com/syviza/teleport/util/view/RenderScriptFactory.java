/*
 * Zero-argument Kotlin function that returns a new RenderScript created for the stored Context
 * each time it is invoked.
 */
package com.syviza.teleport.util.view;

import android.content.Context;
import android.renderscript.RenderScript;

import kotlin.jvm.internal.Lambda;

final class RenderScriptFactory extends Lambda<RenderScript> implements kotlin.jvm.functions.Function0<RenderScript> {

    final Context context;

    @Override
    public final RenderScript invoke() {
        return RenderScript.create(context);
    }

    RenderScriptFactory(Context context) {
        super(0);
        this.context = context;
    }
}
