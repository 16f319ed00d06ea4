/*
 * Runnable posted from onViewCreated that checks the camera and storage permissions, with
 * PermissionGrantedAttacher as the callback. It keeps the fragment and its root view so that the
 * callback can reach both.
 */
package com.syviza.teleport.presentation.ui.camera;

import android.view.View;

import com.syviza.teleport.permissions.PermissionUtils;

final class PermissionRequestRunnable implements Runnable {
   final CameraFragment fragment;
   final View view;

   @Override
   public final void run() {
      // keeps the default request code, 111, which onRequestPermissionsResult checks
      PermissionUtils.checkPermissions(this.fragment, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionGrantedAttacher(this));
   }

   PermissionRequestRunnable(CameraFragment fragment, View view) {
      this.fragment = fragment;
      this.view = view;
   }
}
