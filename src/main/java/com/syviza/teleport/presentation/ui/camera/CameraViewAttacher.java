/*
 * Callback used after a permission result that attaches the fragment's current camera view to its
 * CameraController. It does nothing when the fragment has no view or the layout has no
 * camera_view, so a result that arrives after the view is gone starts no camera.
 */
package com.syviza.teleport.presentation.ui.camera;

import android.view.View;

import com.syviza.teleport.R;

import io.fotoapparat.view.CameraView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CameraViewAttacher extends Lambda implements Function0 {
   final CameraFragment fragment;

   @Override
   public Object invoke() {
      this.attachCamera();
      return Unit.INSTANCE;
   }

   public final void attachCamera() {
      View root = this.fragment.getView();
      if(root != null) {
         CameraView cameraView = (CameraView)root.findViewById(R.id.camera_view);
         if(cameraView != null) {
            this.fragment.getCameraController().attachView(cameraView);
         }
      }

   }

   CameraViewAttacher(CameraFragment fragment) {
      super(0);
      this.fragment = fragment;
   }
}
