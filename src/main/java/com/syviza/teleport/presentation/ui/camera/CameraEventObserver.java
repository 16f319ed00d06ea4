/*
 * Reacts to each CameraEvent that the view model emits and passes it on to views, the camera
 * controller or navigation. TakePhoto fades in the holder image, disables the shutter button and
 * hands the pending bitmap to the view model. PhotoReady opens the filter screen, re-enables the
 * shutter and hides the holder after a delay. CropPhoto, OpenGallery and OpenSettings start the
 * crop flow, the image picker or SettingsActivity.
 */
package com.syviza.teleport.presentation.ui.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.syviza.teleport.R;
import com.syviza.teleport.databinding.CameraBindingBase;
import com.syviza.teleport.presentation.ui.camera.CameraViewModel.CameraEvent;
import com.syviza.teleport.settings.SettingsActivity;
import com.syviza.teleport.media.BitmapUtilsKt;

import io.fotoapparat.result.BitmapPhoto;
import io.fotoapparat.result.PendingResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CameraEventObserver extends Lambda implements Function1 {
   final CameraBindingBase binding;
   final CameraFragment fragment;

   @Override
   @NotNull
   public Object invoke(@Nullable Object value) {
      // A value of another type throws ClassCastException. A null value matches none of the
      // branches in onCameraEvent and does nothing.
      this.onCameraEvent((CameraEvent)value);
      return Unit.INSTANCE;
   }

   public final void onCameraEvent(@NotNull CameraEvent event) {
      if(event instanceof CameraEvent.TakePhoto) {
         ImageView holder = this.binding.holder;
         // Alpha is set to zero before the view is made VISIBLE, so the holder appears without a
         // flash and then fades to 1 over 300 ms.
         holder.setAlpha(0.0F);
         holder = this.binding.holder;
         holder.setVisibility(View.VISIBLE);
         // Clears any earlier bitmap, so the fade shows an empty holder until a BitmapPhoto event
         // fills it.
         this.binding.holder.setImageBitmap(null);
         this.binding.holder.animate().alpha(1.0F).setDuration(300L).start();
         ImageView takePhoto = this.binding.takePhoto;
         // The shutter stays disabled until a PhotoReady event re-enables it at the end of the
         // capture flow.
         takePhoto.setEnabled(false);
         PendingResult<BitmapPhoto> pendingPhoto = this.fragment.getCameraController().takePicture();
         // takePicture returns null when no camera is attached yet, and then no photo is passed to
         // the view model.
         if(pendingPhoto != null) {
            this.fragment.getViewModel().savePhoto(pendingPhoto);
         }
      } else if(event instanceof CameraEvent.CropPhoto) {
         Context context = this.fragment.getContext();
         // Without a context the fragment is detached, and the crop is skipped.
         if(context != null) {
            CameraEvent.CropPhoto cropPhoto = (CameraEvent.CropPhoto)event;
            Uri cropUri = cropPhoto.getUri();
            CameraFragment fragment = this.fragment;
            // The crop output is written to the event's file. CameraFragment.onActivityResult
            // turns a UCrop.REQUEST_CROP result into a PhotoReady event.
            Uri destination = Uri.fromFile(cropPhoto.getFile());
            BitmapUtilsKt.startCropFragment(cropUri, context, fragment, destination);
         }
      } else if(event instanceof CameraEvent.BitmapPhoto) {
         ((ImageView)this.fragment.findCachedViewById(R.id.holder)).setImageBitmap(((CameraEvent.BitmapPhoto)event).getBitmap());
      } else if(event instanceof CameraEvent.PhotoReady) {
         // Opens the filter screen for the ready URI and re-enables capture.
         this.fragment.openFilter(((CameraEvent.PhotoReady)event).getUri());
         ImageView takePhoto = this.binding.takePhoto;
         takePhoto.setEnabled(true);
         // The holder is hidden 400 ms later, which is after the 300 ms fade-in started by
         // TakePhoto has had time to finish.
         this.binding.holder.postDelayed(new HolderHideRunnable(this), 400L);
      } else if(Intrinsics.areEqual(event, CameraEvent.OpenGallery.INSTANCE)) {
         // OpenGallery and OpenSettings are singletons, compared by equality.
         CameraFragment.launchPicker(this.fragment);
      } else if(Intrinsics.areEqual(event, CameraEvent.OpenSettings.INSTANCE)) {
         Fragment fragment = this.fragment;
         fragment.startActivity(new Intent(fragment.getContext(), SettingsActivity.class));
      }

   }

   CameraEventObserver(CameraBindingBase binding, CameraFragment fragment) {
      super(1);
      this.binding = binding;
      this.fragment = fragment;
   }
}
