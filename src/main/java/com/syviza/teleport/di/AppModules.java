package com.syviza.teleport.di;

import java.util.List;

/**
 * Lists all four modules in core, image, camera, storage order.
 */
public final class AppModules {

    private static final f.a.b.e.a_2 coreModule = f.a.c.a_2.a(false, false, CoreModuleConfig.INSTANCE, 3, null);
    private static final f.a.b.e.a_2 imageModule = f.a.c.a_2.a(false, false, ImageModuleConfig.INSTANCE, 3, null);
    private static final f.a.b.e.a_2 cameraModule = f.a.c.a_2.a(false, false, CameraModuleConfig.INSTANCE, 3, null);
    private static final f.a.b.e.a_2 storageModule = f.a.c.a_2.a(false, false, StorageModuleConfig.INSTANCE, 3, null);

    public static final List<f.a.b.e.a_2> getModules() {
        return allModules;
    }

    /**
     * Must stay after the four module fields, because static initializers run in textual order and
     * an earlier position would capture nulls.
     */
    private static final List<f.a.b.e.a_2> allModules =
            kotlin.a.i.b(new f.a.b.e.a_2[]{coreModule, imageModule, cameraModule, storageModule});
}
