package com.syviza.teleport.filter;

import android.content.ComponentCallbacks;

import com.syviza.teleport.ads.AdTrigger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Each invoke repeats the call chain on componentCallbacks with the AdTrigger class, qualifier and
 * parameters. This class stores no result.
 */
public final class ComponentInjector extends Lambda implements Function0 {
    final ComponentCallbacks componentCallbacks;
    final f.a.b.g.a_2 qualifier;
    final Function0 parameters;

    @Override
    public final Object invoke() {
        ComponentCallbacks componentCallbacks = this.componentCallbacks;
        return f.a.a.b.a.a_2.a(componentCallbacks).b().a(kotlin.e.b.w.a(AdTrigger.class), this.qualifier, this.parameters);
    }

    public ComponentInjector(ComponentCallbacks componentCallbacks, f.a.b.g.a_2 qualifier, Function0 parameters) {
        super(0);
        this.componentCallbacks = componentCallbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
