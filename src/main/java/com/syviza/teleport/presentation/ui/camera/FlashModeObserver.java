package com.syviza.teleport.presentation.ui.camera;

import com.syviza.teleport.R;
import com.syviza.teleport.databinding.CameraBindingBase;
import com.syviza.teleport.presentation.ui.camera.CameraViewModel.FlashMode;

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
      this.onFlashModeChanged((FlashMode)value);
      return Unit.INSTANCE;
   }

   /**
    * A null mode changes nothing. Each mode sets both the flash selector and the button icon: On
    * uses e_2.c(), Off uses e_2.b(), Auto uses e_2.a(). While d_2.c_2.a is the lens, the
    * controller still uses e_2.b().
    */
   public final void onFlashModeChanged(@Nullable FlashMode flashMode) {
      if(flashMode != null) {
         switch(flashMode) {
         case On:
            this.fragment.getCameraController().setFlashSelector(io.fotoapparat.m.e_2.c());
            this.binding.flashButton.setImageResource(R.drawable.ic_flash_on_white_24dp);
            break;
         case Off:
            this.fragment.getCameraController().setFlashSelector(io.fotoapparat.m.e_2.b());
            this.binding.flashButton.setImageResource(R.drawable.ic_flash_off_white_24dp);
            break;
         case Auto:
            this.fragment.getCameraController().setFlashSelector(io.fotoapparat.m.e_2.a());
            this.binding.flashButton.setImageResource(R.drawable.ic_flash_auto_white_24dp);
            break;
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
