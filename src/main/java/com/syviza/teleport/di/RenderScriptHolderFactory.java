/*
 * Koin definition function that builds a HairEditor around the RenderScript resolved from the
 * calling scope, which the image module supplies as a single through RenderScriptFactory. The
 * scope must be non-null. The definition parameters are null-checked and otherwise ignored.
 */
package com.syviza.teleport.di;

import android.renderscript.RenderScript;

import com.syviza.teleport.imaging.HairEditor;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class RenderScriptHolderFactory extends Lambda<HairEditor>
        implements Function2<Scope, DefinitionParameters, HairEditor> {
    public static final RenderScriptHolderFactory INSTANCE = new RenderScriptHolderFactory();

    @Override
    public final HairEditor invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        return new HairEditor((RenderScript) scope.get(Reflection.getOrCreateKotlinClass(RenderScript.class), null, null));
    }

    RenderScriptHolderFactory() {
        super(2);
    }
}
