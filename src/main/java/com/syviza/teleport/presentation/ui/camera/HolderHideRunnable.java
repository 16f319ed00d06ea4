package com.syviza.teleport.presentation.ui.camera;

import android.view.View;
import android.widget.ImageView;

/**
 * Hides the holder image (View.GONE) once a captured photo has been passed on.
 */
final class HolderHideRunnable implements Runnable {
   final CameraEventObserver parent;

   @Override
   public final void run() {
      ImageView holder = this.parent.binding.holder;
      holder.setVisibility(View.GONE);
   }

   HolderHideRunnable(CameraEventObserver parent) {
      this.parent = parent;
   }
}
