/*
 * Module body that registers three singletons for image work: a RenderScript context, a HairEditor
 * built on that RenderScript, and a SegmentationEngine built from the Android context. Each
 * definition stores only its factory object and kind, and nothing is created until a type is
 * resolved. Resolving HairEditor therefore first obtains the shared RenderScript. The three blocks
 * repeat the same steps: pick a factory, set its kind and declare it.
 */
package com.syviza.teleport.di;

import android.renderscript.RenderScript;

import com.syviza.teleport.imaging.HairEditor;
import com.syviza.teleport.layout.SegmentationEngine;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function1;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;

final class ImageModuleConfig extends Lambda
        implements Function1 {
    public static final ImageModuleConfig INSTANCE = new ImageModuleConfig();

    public final void defineModule(Module module) {
        Intrinsics.checkParameterIsNotNull(module, "$receiver");
        RenderScriptFactory renderScriptFactory = RenderScriptFactory.INSTANCE;
        // Single keeps one RenderScript context for the whole container, so every HairEditor
        // resolution reuses it and does not create another.
        Kind kind = Kind.Single;
        BeanDefinition definition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(RenderScript.class));
        definition.setDefinition(renderScriptFactory);
        definition.setKind(kind);
        module.declareDefinition(definition, new Options(false, false));
        RenderScriptHolderFactory renderScriptHolderFactory = RenderScriptHolderFactory.INSTANCE;
        // Single, so all users share one HairEditor built on that one RenderScript.
        Kind hairEditorKind = Kind.Single;
        BeanDefinition hairEditorDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(HairEditor.class));
        hairEditorDefinition.setDefinition(renderScriptHolderFactory);
        hairEditorDefinition.setKind(hairEditorKind);
        module.declareDefinition(hairEditorDefinition, new Options(false, false));
        ContextFactory contextFactory = ContextFactory.INSTANCE;
        // Single, so the camera view model factory and any other caller get the same engine.
        Kind segmentationKind = Kind.Single;
        BeanDefinition segmentationDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(SegmentationEngine.class));
        segmentationDefinition.setDefinition(contextFactory);
        segmentationDefinition.setKind(segmentationKind);
        module.declareDefinition(segmentationDefinition, new Options(false, false));
    }

    ImageModuleConfig() {
        super(1);
    }

    @Override
    public Object invoke(Object object) {
        defineModule((Module) object);
        return kotlin.Unit.INSTANCE;
    }
}
