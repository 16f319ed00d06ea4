/*
 * Koin definition function that builds a CameraViewModel from three inputs: the
 * InterstitialAdManager and SegmentationEngine resolved in the calling scope, and the Android
 * context. The manager comes from the core module and the engine from the image module. Both
 * modules must be loaded, or these get calls fail when a view model is first requested.
 */
package com.syviza.teleport.di;

import com.syviza.teleport.ads.InterstitialAdManager;
import com.syviza.teleport.presentation.ui.camera.CameraViewModel;
import com.syviza.teleport.layout.SegmentationEngine;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function2;
import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class CameraViewModelFactory extends Lambda<CameraViewModel>
        implements Function2<Scope, DefinitionParameters, CameraViewModel> {
    public static final CameraViewModelFactory INSTANCE = new CameraViewModelFactory();

    @Override
    public final CameraViewModel invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        return new CameraViewModel(
                (InterstitialAdManager) scope.get(Reflection.getOrCreateKotlinClass(InterstitialAdManager.class), null, null),
                (SegmentationEngine) scope.get(Reflection.getOrCreateKotlinClass(SegmentationEngine.class), null, null),
                ModuleExtKt.androidContext(scope)
        );
    }

    CameraViewModelFactory() {
        super(2);
    }
}
