package com.syviza.teleport.presentation.ui.camera;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class FlashToggleObserver extends Lambda implements Function1 {
   final CameraFragment fragment;

   @Override
   public Object invoke(Object value) {
      boolean enabled = ((Boolean)value).booleanValue();
      this.onFlashToggled(enabled);
      return Unit.INSTANCE;
   }

   /**
    * Despite the class name, this swaps the lens selector: h.c() when the value is true, h.a()
    * otherwise. setLensSelector ignores an unchanged selector.
    */
   public final void onFlashToggled(boolean it) {
      CameraController controller = this.fragment.getCameraController();
      Function1 lensSelector;
      if(it) {
         lensSelector = io.fotoapparat.m.h.c();
      } else {
         lensSelector = io.fotoapparat.m.h.a();
      }

      controller.setLensSelector(lensSelector);
   }

   FlashToggleObserver(CameraFragment fragment) {
      super(1);
      this.fragment = fragment;
   }
}
