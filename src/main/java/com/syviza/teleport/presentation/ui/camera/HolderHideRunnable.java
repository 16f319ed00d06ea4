package com.syviza.teleport.presentation.ui.camera;

import android.widget.ImageView;

/**
 * Hides the holder image (visibility 8, GONE) once a captured photo has been passed on.
 */
final class HolderHideRunnable implements Runnable {
   final CameraEventObserver parent;

   @Override
   public final void run() {
      ImageView holder = this.parent.binding.holder;
      holder.setVisibility(8);
   }

   HolderHideRunnable(CameraEventObserver parent) {
      this.parent = parent;
   }
}
