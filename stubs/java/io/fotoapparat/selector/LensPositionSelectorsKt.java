// Stand-in for the Fotoapparat camera library (io.fotoapparat): lens selectors.
package io.fotoapparat.selector;

import io.fotoapparat.characteristic.LensPosition;
import kotlin.jvm.functions.Function1;

public final class LensPositionSelectorsKt {
    private LensPositionSelectorsKt() {
    }

    public static Function1<Iterable<? extends LensPosition>, LensPosition> front() {
        return FlashSelectorsKt.first(LensPosition.Front.INSTANCE);
    }

    public static Function1<Iterable<? extends LensPosition>, LensPosition> back() {
        return FlashSelectorsKt.first(LensPosition.Back.INSTANCE);
    }
}
