/*
 * Callback given to the permission check that attaches the camera view to the fragment's
 * controller. It looks up camera_view in the root view captured when the check was posted, not in
 * the fragment's current view, and each call builds and starts a new camera.
 */
package com.syviza.teleport.presentation.ui.camera;

import com.syviza.teleport.R;

import io.fotoapparat.view.CameraView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PermissionGrantedAttacher extends Lambda implements Function0 {
   final PermissionRequestRunnable parent;

   @Override
   public Object invoke() {
      this.attachCameraView();
      return Unit.INSTANCE;
   }

   public final void attachCameraView() {
      CameraController controller = this.parent.fragment.getCameraController();
      CameraView cameraView = (CameraView)this.parent.view.findViewById(R.id.camera_view);
      controller.attachView(cameraView);
   }

   PermissionGrantedAttacher(PermissionRequestRunnable parent) {
      super(0);
      this.parent = parent;
   }
}
