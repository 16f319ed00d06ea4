// Stand-in for the Fotoapparat camera library (io.fotoapparat): flash selectors.
package io.fotoapparat.selector;

import io.fotoapparat.parameter.Flash;
import kotlin.jvm.functions.Function1;

public final class FlashSelectorsKt {
    private FlashSelectorsKt() {
    }

    public static Function1<Iterable<? extends Flash>, Flash> off() {
        return first(Flash.Off);
    }

    public static Function1<Iterable<? extends Flash>, Flash> on() {
        return first(Flash.On);
    }

    public static Function1<Iterable<? extends Flash>, Flash> autoFlash() {
        return first(Flash.Auto);
    }

    /** Picks the wanted value if the camera offers it, else null. */
    static <T> Function1<Iterable<? extends T>, T> first(T wanted) {
        return available -> {
            for (T value : available) {
                if (value.equals(wanted)) {
                    return value;
                }
            }
            return null;
        };
    }
}
