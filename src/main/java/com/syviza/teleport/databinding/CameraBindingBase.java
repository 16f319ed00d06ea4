/*
 * Abstract data-binding base for the camera screen. It exposes the camera preview, the root layout
 * and six image views as final fields, and holds the CameraViewModel that the concrete binding
 * reads. The static inflate methods inflate R.layout.fragment_camera through ViewDataBinding and
 * cast the binding it returns to this type. Callers then supply the view model through
 * setViewModel.
 */
package com.syviza.teleport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syviza.teleport.R;
import com.syviza.teleport.presentation.ui.camera.CameraViewModel;

import io.fotoapparat.view.CameraView;

public abstract class CameraBindingBase  extends ViewDataBinding {
    public final CameraView cameraView;
    public final ConstraintLayout rootLayout;
    public final ImageView flashButton;
    public final ImageView gallery;
    public final ImageView holder;
    public final ImageView settings;
    public final ImageView takePhoto;
    public final ImageView switchLens;
    /**
     * Set only through setViewModel in the subclass. While it is null, clicks do nothing and the
     * flash views stay visible.
     */
    protected CameraViewModel viewModel;

    public abstract void setViewModel(CameraViewModel viewModel);
    /**
     * Receives views the subclass has already located. localFieldCount is the number of observable
     * slots the subclass registers.
     */
    protected CameraBindingBase( Object _bindingComponent,  View _root,
                                int localFieldCount,  CameraView
                                        cameraView,  ConstraintLayout rootLayout,  ImageView flashButton,  ImageView gallery,
                                 ImageView holder,  ImageView settings,  ImageView takePhoto,
                                 ImageView switchLens) {
        super(_bindingComponent, _root, localFieldCount);
        this.cameraView = cameraView;
        this.rootLayout = rootLayout;
        this.flashButton = flashButton;
        this.gallery = gallery;
        this.holder = holder;
        this.settings = settings;
        this.takePhoto = takePhoto;
        this.switchLens = switchLens;
    }

    public static CameraBindingBase inflate( LayoutInflater inflater,  ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CameraBindingBase inflate( LayoutInflater inflater,  ViewGroup root, boolean attachToRoot,  Object bindingComponent) {
        return (CameraBindingBase)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_camera, root, attachToRoot, bindingComponent);
    }
}
