/*
 * Turns camera-screen actions into one-shot events on a LiveData stream, and keeps the flash mode
 * and camera direction as observable state. Opening the gallery or settings, taking a photo and
 * picking a gallery image each post a new Event wrapping a CameraEvent, which the screen reads
 * from getEvents. photoFile is the state these actions share: takePhoto and handleGalleryResult
 * replace it before posting, so the posted file and getPhotoFile agree. Capturing and saving run
 * as coroutines in the view model scope, and the ad manager's resumed flag is reset before saving
 * or cropping. As ImageStorage, it supplies a context reference and hands file creation and cache
 * clearing to ImageStorage.ImageFiles.
 */
package com.syviza.teleport.presentation.ui.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.syviza.teleport.ads.InterstitialAdManager;
import com.syviza.teleport.event.Event;
import com.syviza.teleport.permissions.AnalyticsTracker;
import com.syviza.teleport.layout.SegmentationEngine;
import com.syviza.teleport.media.PhotoFileCreator;
import com.syviza.teleport.storage.ImageStorage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Objects;

import io.fotoapparat.result.BitmapPhoto;
import io.fotoapparat.result.PendingResult;

import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class CameraViewModel extends ViewModel implements ImageStorage {
    /**
     * Only resetResumedAfterAd is called on it, from savePhoto and from a successful gallery pick.
     */
    private final InterstitialAdManager aatKitStore;
    private final SegmentationEngine tensorFlowInference;
    private final Context context;
    /**
     * Each action posts a new Event instance, so two identical actions in a row still produce two
     * separate values for observers.
     */
    private final MutableLiveData<Event<CameraEvent>> events;
    private final MutableLiveData<FlashMode> flashMode;
    private final MutableLiveData<Boolean> frontFacing;
    /**
     * Replaced by takePhoto and handleGalleryResult, so the file carried in a TakePhoto or
     * CropPhoto event is the one getPhotoFile returns until the next such action.
     */
    private File photoFile;

    public CameraViewModel(InterstitialAdManager aatKitStore,
            SegmentationEngine tensorFlowInference, Context context) {
        this.aatKitStore = aatKitStore;
        this.tensorFlowInference = tensorFlowInference;
        this.context = context;
        events = new MutableLiveData<>();
        // Starting values are not null, so cycleFlashMode and takePhoto can unbox them on a new
        // instance without a NullPointerException.
        flashMode = new MutableLiveData<>(FlashMode.Off);
        frontFacing = new MutableLiveData<>(Boolean.valueOf(true));
        // A file is created here so getPhotoFile has a value before the first photo or gallery
        // pick.
        photoFile = PhotoFileCreator.INSTANCE.createImageFile();
    }

    @Override
    public File getDirectory(long storageType) {
        // The storage type is passed on unchanged, with this instance as the ImageStorage that
        // supplies the context.
        return ImageStorage.ImageFiles.createFile(this, storageType);
    }

    public void clearCache() {
        ImageStorage.ImageFiles.clearCache(this);
    }

    public final void openGallery() {
        AnalyticsTracker.INSTANCE.logCameraOpenGallery();
        events.setValue(new Event<>(CameraEvent.OpenGallery.INSTANCE));
    }

    @Override
    public WeakReference<Context> getContextRef() {
        // Each call wraps the constructor's context in a new WeakReference, so callers must check
        // for null after get.
        return new WeakReference<>(context);
    }

    public final MutableLiveData<Event<CameraEvent>> getEvents() {
        return events;
    }

    public final File getPhotoFile() {
        return photoFile;
    }

    public final MutableLiveData<FlashMode> getFlashMode() {
        return flashMode;
    }

    public final MutableLiveData<Boolean> getFrontFacing() {
        return frontFacing;
    }

    public final void openSettings() {
        AnalyticsTracker.INSTANCE.logCameraOpenSettings();
        events.setValue(new Event<>(CameraEvent.OpenSettings.INSTANCE));
    }

    public final void toggleFrontFacing() {
        Boolean current = frontFacing.getValue();
        // A null value stays null instead of being flipped. takePhoto would then throw when it
        // unboxes this value.
        frontFacing.setValue(current != null ? Boolean.valueOf(!current.booleanValue()) : null);
    }

    /**
     * Throws a NullPointerException if frontFacing holds null, because the value is unboxed for
     * the analytics call.
     */
    public final void takePhoto() {
        AnalyticsTracker.INSTANCE.logCameraPhoto(frontFacing.getValue().booleanValue());

        // Launch in the view model scope with the default context and start mode
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new TakePhotoBlock(this).execute(continuation));

        // Each capture gets a fresh file; the event carries the same reference that getPhotoFile
        // now returns.
        photoFile = PhotoFileCreator.INSTANCE.createImageFile();
        events.setValue(new Event<>(new CameraEvent.TakePhoto(photoFile)));
    }

    public final void cycleFlashMode() {
        FlashMode next;
        // Switching on a null value throws a NullPointerException, and default is reached only if
        // a new constant is added to FlashMode without a case here.
        switch (flashMode.getValue()) {
            case Off:
                next = FlashMode.On;
                break;
            case On:
                next = FlashMode.Auto;
                break;
            case Auto:
                next = FlashMode.Off;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        flashMode.setValue(next);
        // The logged value is the new mode, so cycling from Off logs "On".
        AnalyticsTracker.INSTANCE.logCameraTurnFlash(flashMode.getValue().name());
    }

    public final void savePhoto(PendingResult<BitmapPhoto> photoResult) {
        // Clear resumed ad flag
        aatKitStore.resetResumedAfterAd();

        // The pending result is handed to the coroutine, so savePhoto returns at once while the
        // save runs in the view model scope.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new OnPhotoResultBlock(this, photoResult).execute(continuation));
    }

    public final void handleGalleryResult(Intent data) {
        // A null intent throws here. A result with no Uri changes nothing: no new file, no flag
        // reset and no event.
        Uri uri = data.getData();
        if (uri != null) {
            // Create a new photo file
            photoFile = PhotoFileCreator.INSTANCE.createImageFile();

            // Clear resumed ad flag
            aatKitStore.resetResumedAfterAd();

            // Crop photo
            events.setValue(new Event<>(new CameraEvent.CropPhoto(uri, photoFile)));
        }
    }

    /**
     * name() of these constants is what cycleFlashMode sends to analytics.
     */
    public enum FlashMode {
        Off, On, Auto
    }

    /**
     * The private constructor means only the nested classes can extend it. OpenGallery and
     * OpenSettings are singletons compared by identity. The others are equal when their fields
     * are equal.
     */
    public abstract static class CameraEvent {
        private CameraEvent() {}

        public static final class OpenGallery extends CameraEvent {
            public static final OpenGallery INSTANCE = new OpenGallery();

            private OpenGallery() {
                super();
            }
        }

        public static final class OpenSettings extends CameraEvent {
            public static final OpenSettings INSTANCE = new OpenSettings();

            private OpenSettings() {
                super();
            }
        }

        public static final class TakePhoto extends CameraEvent {
            private final File file;

            public TakePhoto(File file) {
                super();
                this.file = file;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof TakePhoto)) {
                    return false;
                }
                // Two TakePhoto events are equal when their files are equal, or when both files
                // are null.
                return Objects.equals(file, ((TakePhoto) o).file);
            }

            @Override
            public int hashCode() {
                return file != null ? file.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "TakePhoto(file=" + file + ")";
            }
        }

        public static final class CropPhoto extends CameraEvent {
            private final Uri uri;
            private final File file;

            public CropPhoto(Uri uri, File file) {
                super();
                this.uri = uri;
                this.file = file;
            }

            public final File getFile() {
                return file;
            }

            public final Uri getUri() {
                return uri;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof CropPhoto)) {
                    return false;
                }
                CropPhoto other = (CropPhoto) o;
                return Objects.equals(uri, other.uri) && Objects.equals(file, other.file);
            }

            @Override
            public int hashCode() {
                // Uri hash times 31 plus file hash, with 0 for a null field; hashes 1 and 2 give
                // 33.
                int result = (uri != null ? uri.hashCode() : 0) * 31;
                return result + (file != null ? file.hashCode() : 0);
            }

            @Override
            public String toString() {
                return "CropPhoto(uri=" + uri + ", file=" + file + ")";
            }
        }

        public static final class BitmapPhoto extends CameraEvent {
            private final Bitmap bitmap;

            public BitmapPhoto(Bitmap bitmap) {
                super();
                this.bitmap = bitmap;
            }

            public final Bitmap getBitmap() {
                return bitmap;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof BitmapPhoto)) {
                    return false;
                }
                // Equality depends on Bitmap.equals, which Bitmap does not override, so two
                // different Bitmap objects compare unequal even with the same pixels.
                return Objects.equals(bitmap, ((BitmapPhoto) o).bitmap);
            }

            @Override
            public int hashCode() {
                return bitmap != null ? bitmap.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "BitmapPhoto(bitmap=" + bitmap + ")";
            }
        }

        public static final class PhotoReady extends CameraEvent {
            private final Uri uri;

            public PhotoReady(Uri uri) {
                super();
                this.uri = uri;
            }

            public final Uri getUri() {
                return uri;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof PhotoReady)) {
                    return false;
                }
                return Objects.equals(uri, ((PhotoReady) o).uri);
            }

            @Override
            public int hashCode() {
                return uri != null ? uri.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "PhotoReady(uri=" + uri + ")";
            }
        }

        public static final class ErrorEvent extends CameraEvent {
            private final String title;
            private final String message;

            public ErrorEvent(String title, String message) {
                super();
                this.title = title;
                this.message = message;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof ErrorEvent)) {
                    return false;
                }
                ErrorEvent other = (ErrorEvent) o;
                return Objects.equals(title, other.title) && Objects.equals(message, other.message);
            }

            @Override
            public int hashCode() {
                // Title hash times 31 plus message hash, with 0 for a null field; hashes 2 and 5
                // give 67.
                int result = (title != null ? title.hashCode() : 0) * 31;
                return result + (message != null ? message.hashCode() : 0);
            }

            @Override
            public String toString() {
                // The text starts with "Error" rather than the class name, so title "a" and
                // message "b" print as Error(title=a, message=b).
                return "Error(title=" + title + ", message=" + message + ")";
            }
        }
    }
}
