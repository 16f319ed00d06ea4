/*
 * Lazy initializer that resolves CameraViewModel through Koin's getViewModel for the given
 * lifecycle owner, qualifier and parameter supplier.
 */
package com.syviza.teleport.presentation.ui.camera;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

public final class CameraViewModelProvider extends Lambda implements Function0 {
   final LifecycleOwner owner;
   final Qualifier qualifier;
   final Function0 parameters;

   @Override
   @NotNull
   public final ViewModel invoke() {
      LifecycleOwner owner = this.owner;
      Qualifier qualifier = this.qualifier;
      Function0 parameters = this.parameters;
      // CameraFragment passes a null qualifier and null parameters, so the unqualified
      // CameraViewModel definition is used with no arguments. The owner decides which
      // ViewModelStore, and so which instance, is returned.
      return LifecycleOwnerExtKt.getViewModel(owner, Reflection.getOrCreateKotlinClass(CameraViewModel.class), qualifier, parameters);
   }

   public CameraViewModelProvider(LifecycleOwner owner, Qualifier qualifier, Function0 parameters) {
      super(0);
      this.owner = owner;
      this.qualifier = qualifier;
      this.parameters = parameters;
   }
}
