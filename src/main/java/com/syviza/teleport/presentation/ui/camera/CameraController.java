package com.syviza.teleport.presentation.ui.camera;

import android.content.Context;
import android.util.Rational;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import io.fotoapparat.Fotoapparat;
import io.fotoapparat.characteristic.LensPosition;
import io.fotoapparat.configuration.CameraConfiguration;
import io.fotoapparat.log.Logger;
import io.fotoapparat.log.LoggersKt;
import io.fotoapparat.parameter.Flash;
import io.fotoapparat.parameter.Resolution;
import io.fotoapparat.result.BitmapPhoto;
import io.fotoapparat.result.PendingResult;
import io.fotoapparat.result.PhotoResult;
import io.fotoapparat.selector.AspectRatioSelectorsKt;
import io.fotoapparat.selector.FlashSelectorsKt;
import io.fotoapparat.selector.LensPositionSelectorsKt;
import io.fotoapparat.selector.ResolutionSelectorsKt;
import io.fotoapparat.view.CameraView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Owns the single Fotoapparat camera for one context. Every method is a no-op until attachView has created
 * it.
 */
public final class CameraController implements LifecycleObserver {
   private Fotoapparat fotoapparat;
   private final Context context;
   private Function1<? super Iterable<? extends Flash>, ? extends Flash> flashSelector;
   private Function1<? super Iterable<? extends LensPosition>, ? extends LensPosition> lensSelector;

   /**
    * A selector equal to the current one is ignored. Before attachView the new one is only stored
    * and takes effect in the first configuration.
    */
   public final void setFlashSelector(@NotNull Function1<? super Iterable<? extends Flash>, ? extends Flash> value) {
      Function1<? super Iterable<? extends Flash>, ? extends Flash> current = this.flashSelector;
      if(!Intrinsics.areEqual(current, value)) {
         this.flashSelector = value;
         Fotoapparat camera = this.fotoapparat;
         if(camera != null) {
            this.updateConfiguration();
         }
      }

   }

   /**
    * Same rule as setFlashSelector, but a change goes through applyLensSelector, because the flash
    * choice in the configuration depends on the lens.
    */
   public final void setLensSelector(@NotNull Function1<? super Iterable<? extends LensPosition>, ? extends LensPosition> value) {
      Function1<? super Iterable<? extends LensPosition>, ? extends LensPosition> current = this.lensSelector;
      if(!Intrinsics.areEqual(current, value)) {
         this.lensSelector = value;
         Fotoapparat camera = this.fotoapparat;
         if(camera != null) {
            this.applyLensSelector();
         }
      }

   }

   /**
    * Returns null when no camera is attached or takePicture() returns null. Otherwise calls
    * autoFocus() first and returns the result of takePicture() as a bitmap.
    */
   @Nullable
   public final PendingResult<BitmapPhoto> takePicture() {
      Fotoapparat camera = this.fotoapparat;
      PendingResult<BitmapPhoto> pendingResult;
      if(camera != null) {
         camera.autoFocus();
         PhotoResult photoResult = camera.takePicture();
         if(photoResult != null) {
            pendingResult = photoResult.toBitmap();
         } else {
            pendingResult = null;
         }
      } else {
         pendingResult = null;
      }

      return pendingResult;
   }

   public final void updateConfiguration() {
      Fotoapparat camera = this.fotoapparat;
      if(camera != null) {
         camera.updateConfiguration(this.buildConfiguration());
      }

   }

   /**
    * Does nothing before attachView. attachView calls start() itself, so a start that comes before it
    * is not lost.
    */
   @OnLifecycleEvent(Lifecycle.Event.ON_START)
   public final void onStart() {
      Fotoapparat camera = this.fotoapparat;
      if(camera != null) {
         camera.start();
      }

   }

   @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
   public final void onStop() {
      Fotoapparat camera = this.fotoapparat;
      if(camera != null) {
         camera.stop();
      }

   }

   /**
    * Both size selectors use a 5:4 ratio (1.25) with a 0.2 tolerance. The lens is chosen by
    * calling the lens selector on a list holding only the front lens.
    */
   @NotNull
   public final CameraConfiguration buildConfiguration() {
      Function1<Iterable<Resolution>, Resolution> previewResolution = AspectRatioSelectorsKt.aspectRatio(new Rational(5, 4).floatValue(), ResolutionSelectorsKt.highestResolution(), 0.2D);
      Function1<Iterable<Resolution>, Resolution> pictureResolution = AspectRatioSelectorsKt.aspectRatio(new Rational(5, 4).floatValue(), ResolutionSelectorsKt.highestResolution(), 0.2D);
      LensPosition selectedLens = (LensPosition)this.lensSelector.invoke(CollectionsKt.listOf(LensPosition.Front.INSTANCE));
      Function1 flash;
      // the flash selector is replaced by off() while the front lens is selected
      if(Intrinsics.areEqual(selectedLens, LensPosition.Front.INSTANCE)) {
         flash = FlashSelectorsKt.off();
      } else {
         flash = this.flashSelector;
      }

      // Mask 254 sets the default bits for argument positions 1 to 7, so only flash and the two
      // size selectors come from this call.
      return new CameraConfiguration(flash, null, null, null, null, null, null, null, pictureResolution, previewResolution, 254, null);
   }

   /**
    * Sends the lens selector together with a fresh configuration, since the flash choice in it is
    * derived from the lens.
    */
   public final void applyLensSelector() {
      Fotoapparat camera = this.fotoapparat;
      if(camera != null) {
         camera.switchTo(this.lensSelector, this.buildConfiguration());
      }

   }

   /**
    * Each call builds a new Fotoapparat that replaces any earlier one, then starts it at once.
    */
   public final void attachView(@NotNull CameraView cameraView) {
      Object companion = Fotoapparat.Companion;
      Context appContext = this.context;
      Function1 lens = this.lensSelector;
      Logger logger = LoggersKt.loggers(LoggersKt.logcat(), LoggersKt.fileLogger(this.context));
      CameraConfiguration configuration = this.buildConfiguration();
      // Mask 212 (4 + 16 + 64 + 128) keeps the defaults for the null arguments at positions 2, 4,
      // 6 and 7.
      this.fotoapparat = new Fotoapparat(appContext, cameraView, null, lens, null, configuration, null, null, logger, 212, null);
      Fotoapparat camera = this.fotoapparat;
      if(camera != null) {
         camera.start();
      }

   }

   /**
    * The lens default is front() and the flash default is off(). off() is also forced while
    * the front lens is the selected lens.
    */
   public CameraController(@NotNull Context context) {
      this.context = context;
      this.lensSelector = LensPositionSelectorsKt.front();
      this.flashSelector = FlashSelectorsKt.off();
   }
}
