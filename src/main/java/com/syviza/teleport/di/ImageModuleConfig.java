package com.syviza.teleport.di;

import android.renderscript.RenderScript;

import com.syviza.teleport.imaging.HairEditor;
import com.syviza.teleport.layout.SegmentationEngine;

import kotlin.e.b.n;
import kotlin.e.b.o;
import kotlin.e.b.w;

/**
 * Registers RenderScript, HairEditor and SegmentationEngine, all with the Single kind, so each is
 * created once.
 */
final class ImageModuleConfig extends o
        implements kotlin.e.a.b_2 {
    public static final ImageModuleConfig INSTANCE = new ImageModuleConfig();

    public final void defineModule(f.a.b.e.a_2 module) {
        n.b(module, "$receiver");
        RenderScriptFactory renderScriptFactory = RenderScriptFactory.INSTANCE;
        f.a.b.b.d_2 definitions = f.a.b.b.d_2.a;
        f.a.b.b.e_2 kind = f.a.b.b.e_2.Single;
        f.a.b.b.c_2 definition = new f.a.b.b.c_2(null, null, w.a(RenderScript.class));
        definition.a(renderScriptFactory);
        definition.a(kind);
        module.a(definition, new f.a.b.b.f_2(false, false));
        // HairEditor resolves the RenderScript definition above, so removing that one leaves
        // HairEditor without its dependency.
        RenderScriptHolderFactory renderScriptHolderFactory = RenderScriptHolderFactory.INSTANCE;
        f.a.b.b.d_2 definitions2 = f.a.b.b.d_2.a;
        f.a.b.b.e_2 kind2 = f.a.b.b.e_2.Single;
        f.a.b.b.c_2 definition2 = new f.a.b.b.c_2(null, null, w.a(HairEditor.class));
        definition2.a(renderScriptHolderFactory);
        definition2.a(kind2);
        module.a(definition2, new f.a.b.b.f_2(false, false));
        // SegmentationEngine does not use the other two definitions here.
        ContextFactory contextFactory = ContextFactory.INSTANCE;
        f.a.b.b.d_2 definitions3 = f.a.b.b.d_2.a;
        f.a.b.b.e_2 kind3 = f.a.b.b.e_2.Single;
        f.a.b.b.c_2 definition3 = new f.a.b.b.c_2(null, null, w.a(SegmentationEngine.class));
        definition3.a(contextFactory);
        definition3.a(kind3);
        module.a(definition3, new f.a.b.b.f_2(false, false));
    }

    ImageModuleConfig() {
        super(1);
    }

    @Override
    public Object a(Object object) {
        defineModule((f.a.b.e.a_2) object);
        return kotlin.n.a;
    }
}
