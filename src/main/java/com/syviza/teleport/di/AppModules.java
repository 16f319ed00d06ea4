/*
 * Builds the four Koin modules once, when the class loads, from their configuration lambdas, and
 * exposes them as one list. The modules resolve types from one another, so the whole list should
 * be loaded together.
 */
package com.syviza.teleport.di;

import java.util.List;
import kotlin.collections.CollectionsKt;
import org.koin.core.module.Module;
import org.koin.dsl.ModuleKt;

public final class AppModules {

    private static final Module coreModule = ModuleKt.module(false, false, CoreModuleConfig.INSTANCE);
    private static final Module imageModule = ModuleKt.module(false, false, ImageModuleConfig.INSTANCE);
    private static final Module cameraModule = ModuleKt.module(false, false, CameraModuleConfig.INSTANCE);
    private static final Module storageModule = ModuleKt.module(false, false, StorageModuleConfig.INSTANCE);

    public static final List<Module> getModules() {
        return allModules;
    }

    /**
     * Declared after the four module fields because static initialisation runs in text order.
     * Placed above them, the list would hold nulls.
     */
    private static final List<Module> allModules =
            CollectionsKt.listOf(new Module[]{coreModule, imageModule, cameraModule, storageModule});
}
