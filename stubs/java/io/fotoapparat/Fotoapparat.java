// Stand-in for the Fotoapparat camera library (io.fotoapparat). The camera is a device: its picture
// is the image file the system property fotoapparat.image names, taken with the clockwise rotation in
// degrees that fotoapparat.rotation gives (default 0), as a sensor mounted at that angle would.
package io.fotoapparat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import io.fotoapparat.characteristic.LensPosition;
import io.fotoapparat.configuration.CameraConfiguration;
import io.fotoapparat.log.Logger;
import io.fotoapparat.parameter.Flash;
import io.fotoapparat.parameter.Resolution;
import io.fotoapparat.result.PhotoResult;
import io.fotoapparat.view.CameraView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Fotoapparat {
    public static final String IMAGE_PROPERTY = "fotoapparat.image";
    public static final String ROTATION_PROPERTY = "fotoapparat.rotation";
    public static final Companion Companion = new Companion();

    private static final List<LensPosition> LENSES = Arrays.asList(LensPosition.Back.INSTANCE, LensPosition.Front.INSTANCE);

    private final CameraView view;
    private final Function1<? super RuntimeException, Unit> cameraErrorCallback;
    private final Logger logger;
    private Function1<? super Iterable<? extends LensPosition>, ? extends LensPosition> lensPosition;
    private CameraConfiguration configuration;
    private LensPosition lens;
    private Flash flash;
    private boolean started;

    /**
     * The compiled form of the constructor with default arguments: bit n of mask set means the
     * default for parameter n (no focus view, centre-crop preview, errors ignored, no executor:
     * this device answers at once).
     */
    public Fotoapparat(Context context, CameraView view, Object focusView,
            Function1<? super Iterable<? extends LensPosition>, ? extends LensPosition> lensPosition, Object scaleType,
            CameraConfiguration cameraConfiguration, Function1<? super RuntimeException, Unit> cameraErrorCallback,
            Executor executor, Logger logger, int mask, DefaultConstructorMarker marker) {
        this.view = view;
        this.lensPosition = lensPosition;
        this.configuration = cameraConfiguration;
        this.cameraErrorCallback = (mask & 64) != 0 || cameraErrorCallback == null ? error -> Unit.INSTANCE : cameraErrorCallback;
        this.logger = logger;
    }

    public void start() {
        started = true;
        logger.log("start");
        configure();
    }

    public void stop() {
        started = false;
        logger.log("stop");
        view.showPreview(null);
    }

    /** The picture is a file, always in focus. */
    public Fotoapparat autoFocus() {
        return this;
    }

    /** Captures the current picture; its PhotoResult fails when the camera is not running. */
    public PhotoResult takePicture() {
        logger.log("takePicture lens=" + lens + " flash=" + flash);
        String path = started && lens != null ? System.getProperty(IMAGE_PROPERTY) : null;
        return new PhotoResult(path, Integer.parseInt(System.getProperty(ROTATION_PROPERTY, "0")));
    }

    public void updateConfiguration(CameraConfiguration cameraConfiguration) {
        configuration = cameraConfiguration;
        configure();
    }

    public void switchTo(Function1<? super Iterable<? extends LensPosition>, ? extends LensPosition> lensPosition, CameraConfiguration cameraConfiguration) {
        this.lensPosition = lensPosition;
        configuration = cameraConfiguration;
        configure();
    }

    /**
     * Picks the lens, its flash (only the back lens has one) and checks the picture size against
     * the selectors, then shows the picture upright as the preview.
     */
    private void configure() {
        if (!started) {
            return;
        }
        lens = lensPosition.invoke(LENSES);
        List<Flash> flashes = lens == LensPosition.Back.INSTANCE ? Arrays.asList(Flash.values()) : Collections.singletonList(Flash.Off);
        flash = configuration.flashMode.invoke(flashes);
        File image = new File(String.valueOf(System.getProperty(IMAGE_PROPERTY)));
        Bitmap frame = image.isFile() ? BitmapFactory.decodeFile(image.getPath()) : null;
        List<Resolution> sizes = frame == null ? Collections.emptyList() : Collections.singletonList(new Resolution(frame.getWidth(), frame.getHeight()));
        if (lens == null || flash == null || configuration.pictureResolution.invoke(sizes) == null || configuration.previewResolution.invoke(sizes) == null) {
            logger.log("unsupported configuration lens=" + lens + " flash=" + flash);
            cameraErrorCallback.invoke(new IllegalStateException("The camera does not support the selected configuration"));
            view.showPreview(null);
            return;
        }
        logger.log("configured lens=" + lens + " flash=" + flash);
        Matrix upright = new Matrix();
        upright.setRotate(-Integer.parseInt(System.getProperty(ROTATION_PROPERTY, "0")));
        view.showPreview(Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), upright, true));
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
