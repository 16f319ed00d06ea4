package com.syviza.teleport.di;

import com.syviza.teleport.ads.InterstitialAdManager;
import com.syviza.teleport.presentation.ui.camera.CameraViewModel;
import com.syviza.teleport.layout.SegmentationEngine;

import kotlin.e.b.n;
import kotlin.e.b.o;
import kotlin.e.b.w;

/**
 * Needs InterstitialAdManager from CoreModuleConfig and SegmentationEngine from ImageModuleConfig,
 * so both modules must load alongside cameraModule.
 */
final class CameraViewModelFactory extends o<CameraViewModel>
        implements kotlin.e.a.c_2<f.a.b.i.b_2, f.a.b.f.a_2, CameraViewModel> {
    public static final CameraViewModelFactory INSTANCE = new CameraViewModelFactory();

    @Override
    public final CameraViewModel b(f.a.b.i.b_2 scope, f.a.b.f.a_2 parameters) {
        n.b(scope, "$receiver");
        n.b(parameters, "it");
        return new CameraViewModel(
                (InterstitialAdManager) scope.a(w.a(InterstitialAdManager.class), null, null),
                (SegmentationEngine) scope.a(w.a(SegmentationEngine.class), null, null),
                f.a.a.b.b.d_2.b(scope)
        );
    }

    CameraViewModelFactory() {
        super(2);
    }
}
