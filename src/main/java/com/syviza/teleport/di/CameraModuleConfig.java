/*
 * Module body that registers CameraViewModel as a Koin factory definition, so each request builds
 * a new view model through CameraViewModelFactory. Calling the lambda on a Module runs
 * defineModule and returns Unit, and that is how ModuleKt.module applies it.
 */
package com.syviza.teleport.di;

import com.syviza.teleport.presentation.ui.camera.CameraViewModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function1;
import org.koin.androidx.viewmodel.dsl.ModuleExtKt;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;

final class CameraModuleConfig extends Lambda
        implements Function1 {
    public static final CameraModuleConfig INSTANCE = new CameraModuleConfig();

    /**
     * Fails fast when no module is given. Otherwise it adds the single CameraViewModel definition.
     */
    public final void defineModule(Module module) {
        Intrinsics.checkParameterIsNotNull(module, "$receiver");
        CameraViewModelFactory cameraViewModelFactory = CameraViewModelFactory.INSTANCE;
        Kind kind = Kind.Factory;
        BeanDefinition definition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(CameraViewModel.class));
        definition.setDefinition(cameraViewModelFactory);
        definition.setKind(kind);
        module.declareDefinition(definition, new Options(false, false));
        // Marks the definition as a view model
        ModuleExtKt.setIsViewModel(definition);
    }

    CameraModuleConfig() {
        super(1);
    }

    @Override
    public Object invoke(Object object) {
        // Throws ClassCastException for any argument that is not a Module.
        defineModule((Module) object);
        return kotlin.Unit.INSTANCE;
    }
}
