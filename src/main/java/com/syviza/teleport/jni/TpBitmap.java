/*
 * Bridges Java and the native tp-bitmap library and composes final collage images. blendToFile
 * turns the segmented foreground pixels into a Bitmap and decodes the logo resource. It obtains
 * the background from one of three kinds of source and hands all three images, with the view
 * state, to CollageBitmaps for composition, then writes the result as a JPEG at the given path.
 * readHair is implemented natively, and the segmenter uses it to turn float masks into bytes.
 * Checked exceptions are rethrown unchanged through sneakyThrow instead of being declared.
 */
package com.syviza.teleport.jni;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.syviza.teleport.layout.SegmentationEngine;
import com.syviza.teleport.storage.CollageBitmaps;
import com.syviza.teleport.utils.LogUtils;
import com.syviza.teleport.filter2.Background;
import com.syviza.teleport.filter2.Filter;
import com.syviza.teleport.util.view.CollageImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Singleton class to wrap JNI interactions
 */
public final class TpBitmap {

    /**
     * Class initialisation creates this instance and also runs the static block below, so the
     * library is loaded before any native method can be called.
     */
    public static final TpBitmap INSTANCE = new TpBitmap();

    public final String blendToFile(Context context, Background<? extends Object> back,
                                    int[] front, int logo_resource, String path, CollageImageView.CollageImageViewState state) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            TpBitmap tpBitmap = this;

            tpBitmap.readResourceBytes(context, logo_resource);
            Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), logo_resource);

            // front must hold at least outputWidth × outputHeight ints, 960 × 1200 = 1,152,000
            // with the current sizes, or createBitmap throws IllegalArgumentException.
            Bitmap image = Bitmap.createBitmap(front, SegmentationEngine.Companion.getOutputWidth(), SegmentationEngine.Companion.getOutputHeight(), Bitmap.Config.ARGB_8888);

            Object background = back.getBackground();
            // The background is matched by its runtime type: a Filter is decoded from its image
            // resource, a Bitmap is used directly and a Uri is read through the ContentResolver.
            if (background instanceof Filter) {
                Bitmap backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), ((Filter) back.getBackground()).getImageRes());
                CollageBitmaps.helpers.saveJpeg(new File(path), CollageBitmaps.helpers.composeCollage(backgroundBitmap, image, logoBitmap, state));
                return path;
            } else if (background instanceof Bitmap) {
                CollageBitmaps.helpers.saveJpeg(new File(path), CollageBitmaps.helpers.composeCollage((Bitmap) back.getBackground(), image, logoBitmap, state));
                return path;
            } else if (background instanceof Uri) {
                InputStream backgroundStream = context.getContentResolver().openInputStream((Uri) back.getBackground());
                Bitmap decodeStream = BitmapFactory.decodeStream(backgroundStream);
                backgroundStream.close();
                CollageBitmaps.helpers.saveJpeg(new File(path), CollageBitmaps.helpers.composeCollage(decodeStream, image, logoBitmap, state));
                return path;
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Blend loading ");
                stringBuilder.append(System.currentTimeMillis() - currentTimeMillis);
                stringBuilder.append("ms");
                LogUtils.debug(tpBitmap, stringBuilder.toString());
                return path;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final byte[] readResourceBytes(Context context, int resourceId) throws IOException {
       InputStream inputStream = context.getResources().openRawResource(resourceId);
        return readStreamBytes(inputStream);
    }

    public final byte[] readStreamBytes(InputStream inputStream) {
        try {
            // available() only sizes the initial buffer; the output stream grows as reads add
            // bytes, so a zero estimate still works.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(inputStream.available());
            byte[] buffer = new byte[4096];
            while (true) {
                // read returns up to 4096 bytes, or -1 at end of stream; only the returned count
                // is copied, so a short final read adds no stale bytes.
                int read = inputStream.read(buffer);
                if (read == -1) {
                    inputStream.close();
                    LogUtils.debug(this, "Blending jni length " + byteArrayOutputStream.size());
                    byte[] bytes = byteArrayOutputStream.toByteArray();
                    return bytes;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Implemented in the tp-bitmap library; the segmenter passes it one 960 × 1200 float mask at a
     * time and keeps the returned bytes.
     */
    public final native byte[] readHair(float[] fArr);

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
        // treats the path as ending there.
        throw (T) thrown;
    }

    private TpBitmap() {
    }

    static {
        System.loadLibrary("tp-bitmap");
    }
}
