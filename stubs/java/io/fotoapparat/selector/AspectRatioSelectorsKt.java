// Stand-in for the Fotoapparat camera library (io.fotoapparat): aspect-ratio selectors.
package io.fotoapparat.selector;

import io.fotoapparat.parameter.Resolution;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.functions.Function1;

public final class AspectRatioSelectorsKt {
    private AspectRatioSelectorsKt() {
    }

    /**
     * Hands the selector only the resolutions whose width/height ratio, taken the long side over
     * the short one, is within tolerance (relative) of aspectRatio.
     */
    public static Function1<Iterable<Resolution>, Resolution> aspectRatio(float aspectRatio, Function1<? super Iterable<Resolution>, Resolution> selector, double tolerance) {
        return available -> {
            List<Resolution> matching = new ArrayList<>();
            for (Resolution resolution : available) {
                float ratio = Math.max(resolution.width, resolution.height) / (float) Math.min(resolution.width, resolution.height);
                if (Math.abs(ratio - aspectRatio) <= aspectRatio * tolerance) {
                    matching.add(resolution);
                }
            }
            return selector.invoke(matching);
        };
    }
}
