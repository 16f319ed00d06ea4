/*
 * Static helpers for the photo pipeline: they launch the uCrop screen to crop a picked image to
 * the segmentation input size, save a bitmap as a JPEG file, center-crop thumbnails, and rotate or
 * mirror bitmaps. The five-argument cropThumbnail follows the Kotlin default-argument pattern:
 * bits in defaultsMask replace omitted arguments with the engine's input dimensions before it
 * delegates to the three-argument form.
 */
package com.syviza.teleport.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.syviza.teleport.layout.SegmentationEngine;
import com.yalantis.ucrop.UCrop;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.FileOutputStream;

import com.syviza.teleport.utils.LogUtils;
import kotlin.io.CloseableKt;

public final class BitmapUtilsKt {

  public static final void startCropFragment(Uri sourceUri, Context context, @NotNull Fragment fragment, Uri out) {
    UCrop.Options options = new UCrop.Options();
    options.setAllowedGestures(1, 0, 1);
    options.setHideBottomControls(true);
    // Fixes a 4:5 aspect ratio and caps the result at the segmentation input size; starting with a
    // fragment delivers the result to that fragment.
    UCrop.of(sourceUri, out).withAspectRatio(4f, 5f).withMaxResultSize(SegmentationEngine.Companion.getInputWidth(), SegmentationEngine.Companion.getInputHeight()).withOptions(options).start(context, fragment);
  }

  public static final void startCropActivity(Uri sourceUri, @NotNull Activity activity, Uri out) {
    UCrop crop = UCrop.of(sourceUri, out).withAspectRatio(SegmentationEngine.Companion.getInputChannels(), SegmentationEngine.Companion.getOutputChannels());
    // The crop result is capped at the segmentation input dimensions, so larger crops are scaled
    // down.
    int maxWidth = SegmentationEngine.Companion.getInputWidth();
    int maxHeight = SegmentationEngine.Companion.getInputHeight();
    crop = crop.withMaxResultSize(maxWidth, maxHeight);
    UCrop.Options options = new UCrop.Options();
    options.setAllowedGestures(1, 0, 1);
    options.setHideBottomControls(true);
    crop.withOptions(options).start(activity);
  }

  /**
   * Writes the bitmap as a JPEG at quality 100 and returns a file Uri. Any failure, including
   * failing to open the file, is rethrown unchecked through sneakyThrow.
   */
  public static final Uri saveToFile(Bitmap bitmap, @NotNull File file) {
    try {
      FileOutputStream fos = new FileOutputStream(file);
      Throwable cause = null;
      try {
        try {
          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
          fos.flush();
        } catch (Throwable error) {
          // The cause is recorded so that closeFinally can attach any failure from close as a
          // suppressed exception instead of hiding the original error.
          cause = error;
          throw error;
        }
      } catch (Throwable thrown) {
        CloseableKt.closeFinally(fos, cause);
        throw thrown;
      }
      // On the success path the stream is closed with no cause, so an error from close propagates
      // to the caller.
      CloseableKt.closeFinally(fos, null);
      return Uri.fromFile(file);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public static final Bitmap cropThumbnail(Bitmap bitmap, int width, int height) {
    // Scales and center-crops the bitmap to exactly width by height.
    return ThumbnailUtils.extractThumbnail(bitmap, width, height);
  }

  @NotNull
  public static Bitmap cropThumbnail(Bitmap bitmap, int width, int height, int defaultsMask, Object marker) {
    // Bit 1 replaces width and bit 2 replaces height; for example, a mask of 2 keeps the given
    // width and uses the engine's input height, while a mask of 3 uses both input dimensions.
    if ((defaultsMask & 1) != 0) {
      width = SegmentationEngine.Companion.getInputWidth();
    }

    if ((defaultsMask & 2) != 0) {
      height = SegmentationEngine.Companion.getInputHeight();
    }

    return cropThumbnail(bitmap, width, height);
  }

  @NotNull
  public static final Bitmap rotate(Bitmap bitmap, float degrees, boolean flip) {
    Matrix matrix = new Matrix();
    // Negating the angle makes a positive value turn the image counterclockwise. The mirror is
    // applied after the rotation, so it flips the already rotated image horizontally.
    matrix.preRotate(-degrees);
    if (flip) {
      matrix.postScale(-1.0F, 1.0F);
    }

    LogUtils.debug(bitmap, "Rotate " + degrees);
    // createBitmap sizes the output to the transformed bounds, so a w by h bitmap rotated 90
    // degrees comes back h by w; true enables filtering during resampling.
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }

  // Rethrows checked exceptions without declaring them, as Kotlin code does
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased at runtime, so the throwable is rethrown as is; the RuntimeException
    // return type only lets callers write "throw sneakyThrow(...)".
    throw (T) thrown;
  }
}
