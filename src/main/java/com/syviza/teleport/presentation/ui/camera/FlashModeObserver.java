/*
 * Observer of the view model's flash mode that keeps the camera's flash selector and the flash
 * button icon in step. CameraFragment registers it for each view. Every value goes to
 * setFlashSelector, which reconfigures an attached camera only when the new selector differs from
 * the current one.
 */
package com.syviza.teleport.presentation.ui.camera;

import com.syviza.teleport.R;
import com.syviza.teleport.databinding.CameraBindingBase;
import com.syviza.teleport.presentation.ui.camera.CameraViewModel.FlashMode;

import io.fotoapparat.selector.FlashSelectorsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class FlashModeObserver extends Lambda implements Function1 {
   final CameraBindingBase binding;
   final CameraFragment fragment;

   @Override
   @NotNull
   public Object invoke(@Nullable Object value) {
      // A value of another type throws ClassCastException. A null value is passed on and then
      // ignored.
      this.onFlashModeChanged((FlashMode)value);
      return Unit.INSTANCE;
   }

   /**
    * A null mode changes nothing. Each mode sets both the flash selector and the button icon: On
    * uses on(), Off uses off(), Auto uses autoFlash(). While the front lens is used, the
    * controller still uses off().
    */
   public final void onFlashModeChanged(@Nullable FlashMode flashMode) {
      if(flashMode != null) {
         switch(flashMode) {
         case On:
            this.fragment.getCameraController().setFlashSelector(FlashSelectorsKt.on());
            this.binding.flashButton.setImageResource(R.drawable.ic_flash_on_white_24dp);
            break;
         case Off:
            this.fragment.getCameraController().setFlashSelector(FlashSelectorsKt.off());
            this.binding.flashButton.setImageResource(R.drawable.ic_flash_off_white_24dp);
            break;
         case Auto:
            this.fragment.getCameraController().setFlashSelector(FlashSelectorsKt.autoFlash());
            this.binding.flashButton.setImageResource(R.drawable.ic_flash_auto_white_24dp);
            break;
         // Any other constant leaves both the selector and the icon as they were.
         default:
            break;
         }
      }

   }

   FlashModeObserver(CameraBindingBase binding, CameraFragment fragment) {
      super(1);
      this.binding = binding;
      this.fragment = fragment;
   }
}
