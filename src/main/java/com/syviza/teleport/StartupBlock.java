package com.syviza.teleport;

import com.syviza.teleport.di.AppModules;

import kotlin.e.b.o;
import kotlin.n;

/**
 * Carries the app into the startup call made in TeleportApp.onCreate.
 */
final class StartupBlock extends o implements kotlin.e.a.b_2 {
    final TeleportApp app;

    @Override
    public Object a(Object value) {
        this.configure((f.a.b.b_2) value);
        return n.a;
    }

    public final void configure(f.a.b.b_2 receiver) {
        kotlin.e.b.n.b(receiver, "$receiver");
        // The app is passed before the AppModules list.
        f.a.a.b.b.c_2.a(receiver, this.app);
        receiver.a(AppModules.getModules());
    }

    StartupBlock(TeleportApp app) {
        super(1);
        this.app = app;
    }
}
