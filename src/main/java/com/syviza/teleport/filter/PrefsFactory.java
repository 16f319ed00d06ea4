/*
 * Supplier that builds a PermissionPreferences for the activity.
 */
package com.syviza.teleport.filter;

import com.syviza.teleport.permissions.PermissionPreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PrefsFactory extends Lambda<PermissionPreferences> implements Function0<PermissionPreferences> {
    final FilterActivity activity;

    @Override
    public final PermissionPreferences invoke() {
        // A new instance on every invoke, since nothing is cached here.
        return new PermissionPreferences(this.activity);
    }

    PrefsFactory(FilterActivity filterActivity) {
        // super(0) gives the lambda an arity of zero.
        super(0);
        this.activity = filterActivity;
    }
}
