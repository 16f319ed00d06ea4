// Stand-in for the Fotoapparat camera library (io.fotoapparat): the picture a takePicture call captures.
package io.fotoapparat.result;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import io.fotoapparat.parameter.Resolution;
import kotlin.jvm.functions.Function1;

public final class PhotoResult {
    private final String imagePath;
    private final int rotationDegrees;

    public PhotoResult(String imagePath, int rotationDegrees) {
        this.imagePath = imagePath;
        this.rotationDegrees = rotationDegrees;
    }

    public PendingResult<BitmapPhoto> toBitmap() {
        return toBitmap(size -> size);
    }

    /** Decodes the captured picture, scaled to the size sizeTransformer makes of its own size. */
    public PendingResult<BitmapPhoto> toBitmap(Function1<? super Resolution, Resolution> sizeTransformer) {
        return new PendingResult<>(() -> {
            Bitmap picture = imagePath == null || !new File(imagePath).isFile() ? null : BitmapFactory.decodeFile(imagePath);
            if (picture == null) {
                throw new IllegalStateException("The camera captured no picture from " + imagePath);
            }
            Resolution size = sizeTransformer.invoke(new Resolution(picture.getWidth(), picture.getHeight()));
            if (size.width != picture.getWidth() || size.height != picture.getHeight()) {
                picture = Bitmap.createScaledBitmap(picture, size.width, size.height, true);
            }
            return new BitmapPhoto(picture, rotationDegrees);
        });
    }
}
