package com.syviza.teleport.presentation.ui.camera;

import android.content.Context;
import android.util.Rational;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import io.fotoapparat.view.CameraView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Owns the single b_2 camera for one context. Every method is a no-op until attachView has created
 * it.
 */
public final class CameraController implements LifecycleObserver {
   private io.fotoapparat.b_2 fotoapparat;
   private final Context context;
   private Function1<? super Iterable<? extends io.fotoapparat.i.b_2>, ? extends io.fotoapparat.i.b_2> flashSelector;
   private Function1<? super Iterable<? extends io.fotoapparat.b.d_2>, ? extends io.fotoapparat.b.d_2> lensSelector;

   /**
    * A selector equal to the current one is ignored. Before attachView the new one is only stored
    * and takes effect in the first configuration.
    */
   public final void setFlashSelector(@NotNull Function1<? super Iterable<? extends io.fotoapparat.i.b_2>, ? extends io.fotoapparat.i.b_2> value) {
      Function1<? super Iterable<? extends io.fotoapparat.i.b_2>, ? extends io.fotoapparat.i.b_2> current = this.flashSelector;
      if(!Intrinsics.areEqual(current, value)) {
         this.flashSelector = value;
         io.fotoapparat.b_2 camera = this.fotoapparat;
         if(camera != null) {
            this.updateConfiguration();
         }
      }

   }

   /**
    * Same rule as setFlashSelector, but a change goes through applyLensSelector, because the flash
    * choice in the configuration depends on the lens.
    */
   public final void setLensSelector(@NotNull Function1<? super Iterable<? extends io.fotoapparat.b.d_2>, ? extends io.fotoapparat.b.d_2> value) {
      Function1<? super Iterable<? extends io.fotoapparat.b.d_2>, ? extends io.fotoapparat.b.d_2> current = this.lensSelector;
      if(!Intrinsics.areEqual(current, value)) {
         this.lensSelector = value;
         io.fotoapparat.b_2 camera = this.fotoapparat;
         if(camera != null) {
            this.applyLensSelector();
         }
      }

   }

   /**
    * Returns null when no camera is attached or e() returns null. Otherwise calls a() first and
    * returns g_2.a applied to the result of e().
    */
   @Nullable
   public final io.fotoapparat.k.c_2<io.fotoapparat.k.a_2> getCapabilities() {
      io.fotoapparat.b_2 camera = this.fotoapparat;
      io.fotoapparat.k.c_2<io.fotoapparat.k.a_2> pendingResult;
      if(camera != null) {
         camera.a();
         io.fotoapparat.k.g_2 photoResult = camera.e();
         if(photoResult != null) {
            pendingResult = io.fotoapparat.k.g_2.a(photoResult, null, 1, null);
         } else {
            pendingResult = null;
         }
      } else {
         pendingResult = null;
      }

      return pendingResult;
   }

   public final void updateConfiguration() {
      io.fotoapparat.b_2 camera = this.fotoapparat;
      if(camera != null) {
         camera.a(this.buildConfiguration());
      }

   }

   /**
    * Does nothing before attachView. attachView calls c() itself, so a start that comes before it
    * is not lost.
    */
   @OnLifecycleEvent(Lifecycle.Event.ON_START)
   public final void onStart() {
      io.fotoapparat.b_2 camera = this.fotoapparat;
      if(camera != null) {
         camera.c();
      }

   }

   @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
   public final void onStop() {
      io.fotoapparat.b_2 camera = this.fotoapparat;
      if(camera != null) {
         camera.d();
      }

   }

   /**
    * Both size selectors use a 5:4 ratio (1.25) with a 0.2 tolerance. The lens is chosen by
    * calling the lens selector on a list holding only d_2.c_2.a.
    */
   @NotNull
   public final io.fotoapparat.d.a_2 buildConfiguration() {
      Function1<Iterable<io.fotoapparat.i.f_2>, io.fotoapparat.i.f_2> sizeSelector = io.fotoapparat.m.c_2.a(new Rational(5, 4).floatValue(), io.fotoapparat.m.n.a(), 0.2D);
      Function1<Iterable<io.fotoapparat.i.f_2>, io.fotoapparat.i.f_2> otherSizeSelector = io.fotoapparat.m.c_2.a(new Rational(5, 4).floatValue(), io.fotoapparat.m.n.a(), 0.2D);
      io.fotoapparat.b.d_2 selectedLens = (io.fotoapparat.b.d_2)this.lensSelector.invoke(CollectionsKt.listOf(io.fotoapparat.b.d_2.c_2.a));
      Function1 flash;
      // the flash selector is replaced by e_2.b() while the d_2.c_2.a lens is selected
      if(Intrinsics.areEqual(selectedLens, io.fotoapparat.b.d_2.c_2.a)) {
         flash = io.fotoapparat.m.e_2.b();
      } else {
         flash = this.flashSelector;
      }

      // Mask 254 sets the default bits for argument positions 1 to 7, so only flash and the two
      // size selectors come from this call.
      return new io.fotoapparat.d.a_2(flash, null, null, null, null, null, null, null, otherSizeSelector, sizeSelector, 254, null);
   }

   /**
    * Sends the lens selector together with a fresh configuration, since the flash choice in it is
    * derived from the lens.
    */
   public final void applyLensSelector() {
      io.fotoapparat.b_2 camera = this.fotoapparat;
      if(camera != null) {
         camera.a(this.lensSelector, this.buildConfiguration());
      }

   }

   /**
    * Each call builds a new b_2 that replaces any earlier one, then starts it at once.
    */
   public final void attachView(@NotNull CameraView cameraView) {
      Object companion = io.fotoapparat.b_2.c;
      Context appContext = this.context;
      Function1 lens = this.lensSelector;
      io.fotoapparat.h.h logger = io.fotoapparat.h.i.a(io.fotoapparat.h.i.a(), io.fotoapparat.h.i.a(this.context));
      io.fotoapparat.d.a_2 configuration = this.buildConfiguration();
      // Mask 212 (4 + 16 + 64 + 128) keeps the defaults for the null arguments at positions 2, 4,
      // 6 and 7.
      this.fotoapparat = new io.fotoapparat.b_2(appContext, cameraView, null, lens, null, configuration, null, null, logger, 212, null);
      io.fotoapparat.b_2 camera = this.fotoapparat;
      if(camera != null) {
         camera.c();
      }

   }

   /**
    * The lens default is h.c() and the flash default is e_2.b(). e_2.b() is also forced while
    * d_2.c_2.a is the selected lens.
    */
   public CameraController(@NotNull Context context) {
      this.context = context;
      this.lensSelector = io.fotoapparat.m.h.c();
      this.flashSelector = io.fotoapparat.m.e_2.b();
   }
}
