/*
 * Turns a Boolean value into a lens choice on the fragment's camera controller: invoke unboxes the
 * value and hands it to onFrontFacingChanged.
 */
package com.syviza.teleport.presentation.ui.camera;

import io.fotoapparat.selector.LensPositionSelectorsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LensFacingObserver extends Lambda implements Function1 {
   final CameraFragment fragment;

   @Override
   public Object invoke(Object value) {
      // A value that is not a Boolean throws ClassCastException, and null throws
      // NullPointerException on unboxing.
      boolean enabled = ((Boolean)value).booleanValue();
      this.onFrontFacingChanged(enabled);
      return Unit.INSTANCE;
   }

   /**
    * Swaps the lens selector: front() when the value is true, back()
    * otherwise. setLensSelector ignores an unchanged selector.
    */
   public final void onFrontFacingChanged(boolean it) {
      CameraController controller = this.fragment.getCameraController();
      Function1 lensSelector;
      if(it) {
         lensSelector = LensPositionSelectorsKt.front();
      } else {
         lensSelector = LensPositionSelectorsKt.back();
      }

      controller.setLensSelector(lensSelector);
   }

   LensFacingObserver(CameraFragment fragment) {
      super(1);
      this.fragment = fragment;
   }
}
