// Stand-in for the Fotoapparat camera library (io.fotoapparat): the picture a takePicture call captures.
package io.fotoapparat.result;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public final class PhotoResult {
    private final String imagePath;
    private final int rotationDegrees;

    public PhotoResult(String imagePath, int rotationDegrees) {
        this.imagePath = imagePath;
        this.rotationDegrees = rotationDegrees;
    }

    /** Decodes the captured picture at its own size. */
    public PendingResult<BitmapPhoto> toBitmap() {
        return new PendingResult<>(() -> {
            Bitmap picture = imagePath == null || !new File(imagePath).isFile() ? null : BitmapFactory.decodeFile(imagePath);
            if (picture == null) {
                throw new IllegalStateException("The camera captured no picture from " + imagePath);
            }
            return new BitmapPhoto(picture, rotationDegrees);
        });
    }
}
