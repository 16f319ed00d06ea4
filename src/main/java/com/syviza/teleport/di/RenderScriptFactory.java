/*
 * Koin definition function that calls RenderScript.create with the Android context from the Koin
 * application. As a single in the image module it runs at most once per container, and the result
 * goes to HairEditor.
 */
package com.syviza.teleport.di;

import android.renderscript.RenderScript;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class RenderScriptFactory extends Lambda<RenderScript>
        implements Function2<Scope, DefinitionParameters, RenderScript> {
    public static final RenderScriptFactory INSTANCE = new RenderScriptFactory();

    @Override
    public final RenderScript invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        return RenderScript.create(ModuleExtKt.androidContext(scope));
    }

    RenderScriptFactory() {
        super(2);
    }
}
