/*
 * Shows the camera screen. On creation it sets the fragment_camera_container layout as its content
 * and holds no other logic.
 */
package com.syviza.teleport.presentation.ui.camera;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.syviza.teleport.R;

import org.jetbrains.annotations.Nullable;

public final class CameraActivity extends AppCompatActivity {
   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.fragment_camera_container);
   }
}
