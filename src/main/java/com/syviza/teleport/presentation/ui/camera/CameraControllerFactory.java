/*
 * Lazy initializer that CameraFragment uses to build its CameraController from the fragment's
 * current Context.
 */
package com.syviza.teleport.presentation.ui.camera;

import android.content.Context;

import kotlin.KotlinNullPointerException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class CameraControllerFactory extends Lambda<CameraController> implements Function0<CameraController> {
   final CameraFragment fragment;

   @Override
   @NotNull
   public final CameraController invoke() {
      Context context = this.fragment.getContext();
      // Throws when the fragment has no context, so the controller must first be read while the
      // fragment is attached, as it is in onCreateView.
      if(context == null) {
         throw new KotlinNullPointerException();
      } else {
         return new CameraController(context);
      }
   }

   CameraControllerFactory(CameraFragment fragment) {
      super(0);
      this.fragment = fragment;
   }
}
