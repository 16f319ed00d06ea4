/*
 * Camera screen fragment that connects a lazily built CameraController and a Koin-resolved
 * CameraViewModel to the inflated binding. onCreateView registers the controller on the fragment
 * lifecycle and subscribes to the view model's front-facing, flash and event streams.
 * onViewCreated posts a permission check to the camera view, and the check's callback attaches the
 * camera. Results from the gallery picker and from the crop screen return through onActivityResult
 * and feed back into the view model. findCachedViewById stores view lookups until onDestroyView
 * clears the cache.
 */
package com.syviza.teleport.presentation.ui.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.syviza.teleport.R;
import com.syviza.teleport.event.BaseFragment;
import com.syviza.teleport.event.Event;
import com.syviza.teleport.event.LiveDataExtKt;
import com.syviza.teleport.databinding.CameraBindingBase;
import com.syviza.teleport.filter.FilterActivity;
import com.syviza.teleport.presentation.ui.camera.CameraViewModel.CameraEvent;
import com.syviza.teleport.service.ImageProcessingSerivce;
import com.syviza.teleport.permissions.PermissionUtils;
import com.yalantis.ucrop.UCrop;

import io.fotoapparat.view.CameraView;

import java.util.HashMap;

import kotlin.KotlinNullPointerException;
import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CameraFragment extends BaseFragment {
   /**
    * Both delegates are created on first access, and the controller factory needs the fragment's
    * context at that moment.
    */
   private final Lazy cameraControllerLazy = LazyKt.lazy(new CameraControllerFactory(this));
   private final Lazy viewModelLazy = LazyKt.lazy(new CameraViewModelProvider(this, null, null));
   @NotNull
   public CameraBindingBase binding;
   /**
    * Cache of view lookups keyed by id. It is created on first use, and release clears it without
    * discarding it.
    */
   private HashMap viewCache;

   /**
    * Static bridge that lets CameraEventObserver reach the private picker method.
    */
   public static final void launchPicker(CameraFragment fragment) {
      fragment.startImagePicker();
   }

   private final void startImagePicker() {
      Intent intent = new Intent();
      intent.setAction("android.intent.action.GET_CONTENT");
      intent.setType("image/*");
      // LOCAL_ONLY asks for content that is already on the device. The chooser title comes from
      // select_media.
      intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
      // onActivityResult matches this request code and sends the returned Intent to
      // handleGalleryResult.
      this.startActivityForResult(Intent.createChooser(intent, this.getString(R.string.select_media)), 121);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // 121 is the gallery pick
      if(requestCode != UCrop.REQUEST_CROP) {
         // resultCode is not checked here. Only a null Intent stops the call.
         if(requestCode == 121 && data != null) {
            this.getViewModel().handleGalleryResult(data);
         }
      } else if(data != null) {
         // A crop result becomes the same PhotoReady event that the observer handles, so cropped
         // images also go through openFilter.
         Uri croppedUri = UCrop.getOutput(data);
         if(croppedUri != null) {
            this.getViewModel().getEvents().setValue(new Event(new CameraEvent.PhotoReady(croppedUri)));
         }
      }

   }

   @NotNull
   public final CameraController getCameraController() {
      Lazy delegate = this.cameraControllerLazy;
      return (CameraController)delegate.getValue();
   }

   @NotNull
   public final CameraViewModel getViewModel() {
      Lazy delegate = this.viewModelLazy;
      return (CameraViewModel)delegate.getValue();
   }

   @Override
   @NotNull
   public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      CameraBindingBase fragmentCameraBinding = CameraBindingBase.inflate(inflater, container, false);
      // The controller follows the fragment lifecycle rather than the view lifecycle. Lifecycle
      // ignores a second addObserver of the same observer, so a recreated view does not register
      // the controller twice.
      this.getLifecycle().addObserver(this.getCameraController());
      fragmentCameraBinding.setLifecycleOwner(this.getViewLifecycleOwner());
      fragmentCameraBinding.setViewModel(this.getViewModel());
      // The frontFacing value drives the lens selector through LensFacingObserver.
      // The observers live as long as this view, so a view made again does not add a second set.
      LiveDataExtKt.observe(this.getViewLifecycleOwner(), (LiveData)this.getViewModel().getFrontFacing(), new LensFacingObserver(this));
      LiveDataExtKt.observe(this.getViewLifecycleOwner(), (LiveData)this.getViewModel().getFlashMode(), new FlashModeObserver(fragmentCameraBinding, this));
      LiveDataExtKt.observeEvent(this.getViewLifecycleOwner(), this.getViewModel().getEvents(), new CameraEventObserver(fragmentCameraBinding, this));
      // binding is assigned only here, after the observers are set, so it has no value before the
      // first onCreateView.
      this.binding = fragmentCameraBinding;
      ViewDataBinding cameraBinding = this.binding;
      return cameraBinding.getRoot();
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // On this request code, CameraViewAttacher is the callback. It attaches the camera only if
      // the fragment still has a view.
      if(requestCode == 111) {
         PermissionUtils.handlePermissionResult(this, permissions, grantResults, new CameraViewAttacher(this));
      }

   }

   @Override
   public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      ((CameraView)view.findViewById(R.id.camera_view)).post(new PermissionRequestRunnable(this, view));
   }

   /**
    * Does nothing without a context. Starts segmentation on the URI, then opens FilterActivity
    * with the same URI. FLAG_ACTIVITY_NO_ANIMATION and the zero pending transition both suppress the animation.
    */
   public final void openFilter(@NotNull Uri uri) {
      if(this.getContext() != null) {
         ImageProcessingSerivce.Companion companion = ImageProcessingSerivce.Companion;
         Context context = this.getContext();
         if(context == null) {
            throw new KotlinNullPointerException();
         } else {
            companion.startSegmentation(uri, context);
            Intent intent = new Intent(this.getContext(), FilterActivity.class);
            // The URI travels as a Parcelable extra under the key that FilterActivity publishes.
            intent.putExtra(FilterActivity.Companion.getExtraKey(), uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            this.startActivity(intent);
            Activity activity = this.getActivity();
            if(activity != null) {
               activity.overridePendingTransition(0, 0);
            }
         }
      }

   }

   public View findCachedViewById(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      // A cached null counts as a miss, so an id that is absent from the layout is looked up again
      // on every call.
      View view = (View)this.viewCache.get(Integer.valueOf(id));
      if(view == null) {
         View root = this.getView();
         // Before onCreateView and after onDestroyView there is no root view, so null is returned
         // and nothing is cached.
         if(root == null) {
            return null;
         }

         view = root.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   @Override
   public void release() {
      // Cleared on each view destruction, so views cached from a destroyed view are never returned
      // for a new one.
      if(this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.release();
   }
}
