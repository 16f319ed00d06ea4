// Stand-in for the Fotoapparat camera library (io.fotoapparat): a camera lens position.
package io.fotoapparat.characteristic;

public abstract class LensPosition {
    private LensPosition() {
    }

    public static final class Front extends LensPosition {
        public static final Front INSTANCE = new Front();
    }

    public static final class Back extends LensPosition {
        public static final Back INSTANCE = new Back();
    }
}
