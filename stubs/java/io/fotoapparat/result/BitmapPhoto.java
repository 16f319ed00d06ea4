// Stand-in for the Fotoapparat camera library (io.fotoapparat): a captured picture and its rotation.
package io.fotoapparat.result;

import android.graphics.Bitmap;

public final class BitmapPhoto {
    public final Bitmap bitmap;
    /** Clockwise rotation of the picture relative to the screen, in degrees. */
    public final int rotationDegrees;

    public BitmapPhoto(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.rotationDegrees = rotationDegrees;
    }
}
