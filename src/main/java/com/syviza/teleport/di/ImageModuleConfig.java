package com.syviza.teleport.di;

import android.renderscript.RenderScript;

import com.syviza.teleport.imaging.HairEditor;
import com.syviza.teleport.layout.SegmentationEngine;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function1;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.DefinitionFactory;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;

/**
 * Registers RenderScript, HairEditor and SegmentationEngine, all with the Single kind, so each is
 * created once.
 */
final class ImageModuleConfig extends Lambda
        implements Function1 {
    public static final ImageModuleConfig INSTANCE = new ImageModuleConfig();

    public final void defineModule(Module module) {
        Intrinsics.checkParameterIsNotNull(module, "$receiver");
        RenderScriptFactory renderScriptFactory = RenderScriptFactory.INSTANCE;
        DefinitionFactory definitions = DefinitionFactory.INSTANCE;
        Kind kind = Kind.Single;
        BeanDefinition definition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(RenderScript.class));
        definition.setDefinition(renderScriptFactory);
        definition.setKind(kind);
        module.declareDefinition(definition, new Options(false, false));
        // HairEditor resolves the RenderScript definition above, so removing that one leaves
        // HairEditor without its dependency.
        RenderScriptHolderFactory renderScriptHolderFactory = RenderScriptHolderFactory.INSTANCE;
        DefinitionFactory definitions2 = DefinitionFactory.INSTANCE;
        Kind kind2 = Kind.Single;
        BeanDefinition definition2 = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(HairEditor.class));
        definition2.setDefinition(renderScriptHolderFactory);
        definition2.setKind(kind2);
        module.declareDefinition(definition2, new Options(false, false));
        // SegmentationEngine does not use the other two definitions here.
        ContextFactory contextFactory = ContextFactory.INSTANCE;
        DefinitionFactory definitions3 = DefinitionFactory.INSTANCE;
        Kind kind3 = Kind.Single;
        BeanDefinition definition3 = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(SegmentationEngine.class));
        definition3.setDefinition(contextFactory);
        definition3.setKind(kind3);
        module.declareDefinition(definition3, new Options(false, false));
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
