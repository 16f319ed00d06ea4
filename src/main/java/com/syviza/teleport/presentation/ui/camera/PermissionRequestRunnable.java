package com.syviza.teleport.presentation.ui.camera;

import android.view.View;

import com.syviza.teleport.permissions.PermissionUtils;

final class PermissionRequestRunnable implements Runnable {
   final CameraFragment fragment;
   final View view;

   @Override
   public final void run() {
      // default-argument call: mask 2 keeps the default request code, so the 0 here is not used
      PermissionUtils.checkPermissions(this.fragment, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 0, new PermissionGrantedAttacher(this), 2, null);
   }

   PermissionRequestRunnable(CameraFragment fragment, View view) {
      this.fragment = fragment;
      this.view = view;
   }
}
