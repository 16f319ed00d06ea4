// Stand-in for the Fotoapparat camera library (io.fotoapparat): the selectors a camera is configured with.
package io.fotoapparat.configuration;

import io.fotoapparat.parameter.Flash;
import io.fotoapparat.parameter.Resolution;
import io.fotoapparat.selector.FlashSelectorsKt;
import io.fotoapparat.selector.ResolutionSelectorsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CameraConfiguration {
    public final Function1<? super Iterable<? extends Flash>, ? extends Flash> flashMode;
    public final Function1<? super Iterable<Resolution>, ? extends Resolution> pictureResolution;
    public final Function1<? super Iterable<Resolution>, ? extends Resolution> previewResolution;

    /**
     * The compiled form of the constructor with default arguments: bit n of mask set means the
     * default for parameter n. Focus, JPEG quality, exposure, frame processor, fps range,
     * anti-banding and sensitivity have nothing to act on here and are not kept.
     */
    public CameraConfiguration(Function1<? super Iterable<? extends Flash>, ? extends Flash> flashMode, Object focusMode,
            Object jpegQuality, Object exposureCompensation, Object frameProcessor, Object previewFpsRange,
            Object antiBandingMode, Object sensorSensitivity,
            Function1<? super Iterable<Resolution>, ? extends Resolution> pictureResolution,
            Function1<? super Iterable<Resolution>, ? extends Resolution> previewResolution,
            int mask, DefaultConstructorMarker marker) {
        this.flashMode = (mask & 1) != 0 ? FlashSelectorsKt.off() : flashMode;
        this.pictureResolution = (mask & 256) != 0 ? ResolutionSelectorsKt.highestResolution() : pictureResolution;
        this.previewResolution = (mask & 512) != 0 ? ResolutionSelectorsKt.highestResolution() : previewResolution;
    }
}
