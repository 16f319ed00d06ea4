/*
 * Decodes, crops, composes and saves collage bitmaps, with sizes taken from SegmentationEngine's
 * input and output dimensions. All functions sit on the stateless Helpers object reached through
 * the static helpers field. decodeFromUri hands off to decodeSampled. cropToAspect, composeCollage
 * and overlayLogo each draw onto a new ARGB_8888 bitmap and return it. Failures while decoding or
 * saving are rethrown unchecked.
 */
package com.syviza.teleport.storage;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import com.syviza.teleport.layout.SegmentationEngine;
import com.syviza.teleport.utils.LogUtils;
import com.syviza.teleport.util.view.CollageImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Helper class for operations on collage bitmaps
 */

public final class CollageBitmaps {

    /**
     * Helpers object (static functions)
     */
    public static final Helpers helpers = new Helpers(null);

    /**
     * Helper class for bitmap operations
     */
    public static final class Helpers {

        /**
         * Default-argument bridge for {@link #decodeFromUri}: bits 8 and 16 of the mask select the
         * default width and height
         */
        public static Bitmap decodeFromUri$default(Helpers helpers, Context context, Uri imageUri,
                ContentResolver contentResolver, int width, int height, int mask, Object marker) {
            // A set bit replaces the passed value with the SegmentationEngine input size: mask 24
            // (8|16) replaces both width and height, and mask 8 replaces only the width. The
            // marker is ignored.
            return helpers.decodeFromUri(context, imageUri, contentResolver,
                    (mask & 8) != 0 ? SegmentationEngine.Companion.getInputWidth() : width,
                    (mask & 0x10) != 0 ? SegmentationEngine.Companion.getInputHeight() : height);
        }

        /**
         * Decode a bitmap from an image URI object
         */
        public final Bitmap decodeFromUri(Context context, Uri imageUri, ContentResolver contentResolver,
                int width, int height) {
            // The context is not used; decoding is left entirely to decodeSampled.
            Bitmap decodedBitmap = decodeSampled(imageUri, contentResolver, width, height);
            return decodedBitmap;
        }

        /**
         * Default-argument bridge for {@link #cropToAspect}: bits 2 and 4 of the mask select the
         * default width and height
         */
        public static Bitmap cropToAspect$default(Helpers helpers, Bitmap bitmap, int width, int height,
                int mask, Object marker) {
            // Mask 2 swaps in the input width and mask 4 the input height, so mask 6 crops to the
            // full SegmentationEngine input size.
            return helpers.cropToAspect(bitmap,
                    (mask & 2) != 0 ? SegmentationEngine.Companion.getInputWidth() : width,
                    (mask & 4) != 0 ? SegmentationEngine.Companion.getInputHeight() : height);
        }

        /**
         * Crop the center of the bitmap into a new bitmap of the given size and recycle the source
         */
        public final Bitmap cropToAspect(Bitmap bitmap, int width, int height) {
            Bitmap outputBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(outputBitmap);
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            float minScale;
            // The scale comes from the shorter source side. For example, a 1000x800 source cropped
            // to 400x400 gives minScale = 800/400 = 2.
            if (bitmapWidth < bitmapHeight) {
                minScale = ((float) bitmapWidth / width);
            } else {
                minScale = ((float) bitmapHeight / height);
            }
            // Half the surplus is trimmed from each edge. In the example, top = round((800 -
            // 400*2)/2) = 0 and left = round((1000 - 400*2)/2) = 100.
            int top = Math.round((bitmapHeight - (height * minScale)) / 2);
            int left = Math.round((bitmapWidth - (width * minScale)) / 2);
            // This gives the symmetric window (100, 0, 900, 800), an 800x800 square that is drawn
            // scaled down into the 400x400 output.
            Rect SRcRect2 = new Rect(left, top, bitmapWidth - left, bitmapHeight - top);
            LogUtils.debug(this, "SRcRect2 = " + SRcRect2.toShortString() + " " + left + " " + top + " " + minScale);

            canvas.drawBitmap(bitmap, SRcRect2, new Rect(0, 0, width, height), paint);
            // The source is recycled once drawn, so callers must not use the bitmap they passed
            // in.
            bitmap.recycle();
            return outputBitmap;
        }

        /**
         * Decode the image at the URI into a Bitmap scaled so that its width matches the given width.
         */
        public final Bitmap decodeSampled(Uri imageUri, ContentResolver contentResolver,
                int width, int height) {
            try {
                // The first pass reads only the image header, so no pixels are allocated. The
                // stream is then closed and reopened, because a consumed stream cannot be rewound.
                final InputStream inputStream = contentResolver.openInputStream(imageUri);
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);
                inputStream.close();

                final InputStream input2 = contentResolver.openInputStream(imageUri);
                final int ratio = options.outWidth;

                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inScaled = true;
                // The source density is set to the original width and the target density to the
                // requested width, so the decoder scales by width/outWidth. For example, a 3000 px
                // wide image with width 600 is scaled by 0.2. The height keeps the source aspect
                // ratio.
                options2.inDensity = ratio;
                options2.inTargetDensity = width;
                final Bitmap bitmap = BitmapFactory.decodeStream(input2, null, options2);
                input2.close();
                return bitmap;
            } catch (Throwable t) {
                // Checked IOExceptions from the resolver propagate unchanged without being
                // declared.
                throw sneakyThrow(t);
            }
        }

        /**
         * Create a collage image bitmap and return the result
         */
        public final Bitmap composeCollage(Bitmap background, Bitmap image, Bitmap logo,
                CollageImageView.CollageImageViewState state) {
            LogUtils.debug(this, "Image W:" + image.getWidth() + " H:" + image
                    .getHeight());
            LogUtils.debug(this, "Background W:" + background.getWidth() + " H:" +
                    background.getHeight());
            LogUtils.debug(this, "State Zoom:" + state.getZoom() +
                    " Rotation:" + state.getRotation() + " X:" +
                    state.getX() + " Y:" + state.getY());
            Bitmap result = Bitmap.createBitmap(SegmentationEngine.Companion.getOutputWidth(),
                    SegmentationEngine.Companion.getOutputHeight(), Bitmap.Config.ARGB_8888);
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Canvas canvas = new Canvas(result);

            // The background is stretched into a centered box the size of the segmentation input.
            // With a 1000x800 output and a 600x400 input, both offsets are 200 and the box is
            // (200, 200, 800, 600).
            float offsetX = (float) (result.getWidth() - SegmentationEngine
                    .Companion.getInputWidth()) / 2.0f;
            float offsetY = (float) (result.getHeight() - SegmentationEngine
                    .Companion.getInputHeight()) / 2.0f;
            LogUtils.debug(this, "Offset " + offsetX + " " + offsetY);
            Rect src = new Rect(0, 0, background.getWidth(), background.getHeight());
            RectF dstF = new RectF(offsetX, offsetY, (float) result.getWidth()
                    - offsetX, (float) result.getHeight() - offsetY);
            canvas.drawBitmap(background, src, (dstF), paint);

            // Saving first lets the image transforms be undone, so the logo is never moved, scaled
            // or rotated.
            canvas.save();
            // The translation comes first, so scaling and rotation pivot on the image's top-left
            // corner placed at (x, y).
            canvas.translate(state.getX(), state.getY());
            // Zoom of exactly 1 and rotation of exactly 0 are skipped, since they would be
            // identity transforms.
            if (state.getZoom() != 1) {
                canvas.scale(state.getZoom(), state.getZoom());
            }
            if (state.getRotation() != 0.f) {
                canvas.rotate(state.getRotation());
            }
            canvas.drawBitmap(image, 0, 0, paint);
            canvas.restore();
            // The logo is anchored at its native size to the output bitmap's bottom-right corner.
            canvas.drawBitmap(logo, result.getWidth() - logo.getWidth(),
                    result.getHeight() - logo.getHeight(), paint);
            return result;
        }

        /**
         * Overlay the logo watermark onto the bitmap
         */
        public final Bitmap overlayLogo(Bitmap background, Bitmap logo) {
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The result has the output dimensions, while the background is drawn unscaled at the
            // origin. Any part beyond the output size is clipped, and any shortfall stays
            // transparent.
            Bitmap result = Bitmap.createBitmap(SegmentationEngine.Companion.getOutputWidth(),
                    SegmentationEngine.Companion.getOutputHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            // The logo position comes from the background's size, not the result's, so the logo
            // sits at the background's bottom-right corner.
            float offsetLogoX = background.getWidth() - logo.getWidth();
            float offsetLogoY = background.getHeight() - logo.getHeight();
            LogUtils.debug(this, "Offset " + offsetLogoX + " " + offsetLogoY);

            // Background
            canvas.drawBitmap(background, 0, 0, paint);
            // Logo
            canvas.drawBitmap(logo, offsetLogoX, offsetLogoY, paint);

            return result;
        }

        /**
         * Save bitmap in JPEG format to the specified file and return the URI to it
         */
        public final Uri saveJpeg(File file, Bitmap bitmap) {
            // Try-with-resources closes the stream before the file URI is returned. By then the
            // JPEG at quality 100 is fully written.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                Uri fromFile = Uri.fromFile(file);
                return fromFile;
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        /**
         * Rethrow a checked exception without declaring it
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // T is inferred as RuntimeException at each call site, so callers need no throws
            // clause. The erased cast lets the original checked exception propagate as is. The
            // return type only lets callers write "throw sneakyThrow(t)".
            throw (T) thrown;
        }

        /**
         * Private initializer
         */
        private Helpers() {
        }

        /**
         * Primary public initializer
         * @param defaultConstructorMarker param passed to the initializer in compiled object
         */
        public Helpers(DefaultConstructorMarker defaultConstructorMarker) {
            // Delegates to the private constructor. The marker is ignored, and the static helpers
            // field passes null.
            this();
        }

    }
}
