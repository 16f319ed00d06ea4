package com.syviza.teleport.presentation.ui.camera;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

/**
 * Resolves CameraViewModel through Koin for the given owner. qualifier and parameters may be null,
 * as CameraFragment passes them.
 */
public final class CameraViewModelProvider extends Lambda implements Function0 {
   final LifecycleOwner owner;
   final f.a.b.g.a_2 qualifier;
   final Function0 parameters;

   @Override
   @NotNull
   public final ViewModel invoke() {
      LifecycleOwner owner = this.owner;
      f.a.b.g.a_2 qualifier = this.qualifier;
      Function0 parameters = this.parameters;
      return org.koin.android.viewmodel.b.a.a_2.a(owner, Reflection.getOrCreateKotlinClass(CameraViewModel.class), qualifier, parameters);
   }

   public CameraViewModelProvider(LifecycleOwner owner, f.a.b.g.a_2 qualifier, Function0 parameters) {
      super(0);
      this.owner = owner;
      this.qualifier = qualifier;
      this.parameters = parameters;
   }
}
