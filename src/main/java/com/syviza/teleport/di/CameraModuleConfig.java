package com.syviza.teleport.di;

import com.syviza.teleport.presentation.ui.camera.CameraViewModel;

import kotlin.e.b.n;
import kotlin.e.b.o;
import kotlin.e.b.w;

final class CameraModuleConfig extends o
        implements kotlin.e.a.b_2 {
    public static final CameraModuleConfig INSTANCE = new CameraModuleConfig();

    public final void defineModule(f.a.b.e.a_2 module) {
        n.b(module, "$receiver");
        CameraViewModelFactory cameraViewModelFactory = CameraViewModelFactory.INSTANCE;
        f.a.b.b.d_2 definitions = f.a.b.b.d_2.a;
        // Factory kind, unlike the Single definitions elsewhere, so each request creates a new
        // CameraViewModel.
        f.a.b.b.e_2 kind = f.a.b.b.e_2.Factory;
        f.a.b.b.c_2 definition = new f.a.b.b.c_2(null, null, w.a(CameraViewModel.class));
        definition.a(cameraViewModelFactory);
        definition.a(kind);
        module.a(definition, new f.a.b.b.f_2(false, false, 1, null));
        // Marks the definition as a view model
        org.koin.android.viewmodel.a.a_2.a(definition);
    }

    CameraModuleConfig() {
        super(1);
    }

    @Override
    public Object a(Object object) {
        defineModule((f.a.b.e.a_2) object);
        return kotlin.n.a;
    }
}
