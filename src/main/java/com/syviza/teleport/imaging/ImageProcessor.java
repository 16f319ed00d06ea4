/*
 * Recolors an image with RenderScript. loadImage copies a bitmap in and runs convertToLab into a
 * float4 buffer. applyMask loads a byte mask and runs the script's initialize on it. recolor or
 * recolorWithParams then builds a new RGBA bitmap from target means and standard deviations. The
 * ColorScript keeps the bound allocations between calls, so loadImage and applyMask come first.
 * maskAlloc and labAlloc are made once, inputAlloc is replaced on each load, and the output and
 * parameter buffers of each call are destroyed before it returns.
 */
package com.syviza.teleport.imaging;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.Float3;
import android.renderscript.RenderScript;
import android.renderscript.Type;

import com.syviza.teleport.utils.LogUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ImageProcessor {
  private Allocation inputAlloc;

  /**
   * Holds a float4 for each pixel, width x height. convertToLab writes it, and it is then bound as
   * the script's input.
   */
  private Allocation labAlloc;

  private com.syviza.teleport.ColorScript labProcessor;

  /**
   * Holds one unsigned byte per pixel, width * height in total, for example 1080 * 1920 =
   * 2,073,600. applyMask copies its array into it.
   */
  private Allocation maskAlloc;

  private final RenderScript renderScript;

  private final int width;

  private final int height;

  public ImageProcessor(RenderScript renderScript, int width, int height) {
    Intrinsics.checkParameterIsNotNull(renderScript, "rs");
    this.renderScript = renderScript;
    this.width = width;
    this.height = height;
    this.labProcessor = new com.syviza.teleport.ColorScript(this.renderScript);
    LogUtils.info(this, "Allocate memory");
    RenderScript localRenderScript = this.renderScript;
    Type localType1 = Type.createXY(localRenderScript, Element.F32_4(localRenderScript), this.width, this.height);
    RenderScript localRenderScript2 = this.renderScript;
    Type localType2 = Type.createXY(localRenderScript2, Element.U8(localRenderScript2), this.width, this.height);
    Allocation localMaskAlloc = Allocation.createTyped(this.renderScript, localType2);
    Intrinsics.checkExpressionValueIsNotNull(localMaskAlloc, "Allocation.createTyped(rs, mask_type)");
    this.maskAlloc = localMaskAlloc;
    Allocation localLabAlloc = Allocation.createTyped(this.renderScript, localType1);
    Intrinsics.checkExpressionValueIsNotNull(localLabAlloc, "Allocation.createTyped(rs, image_lab_type)");
    this.labAlloc = localLabAlloc;
  }

  public final void loadImage(Bitmap paramBitmap) {
    Intrinsics.checkParameterIsNotNull(paramBitmap, "image_bmp");
    // Only a bitmap of exactly the constructor's size is accepted; any other size throws
    // IllegalArgumentException before any state changes.
    if ((paramBitmap.getWidth() == this.width) && (paramBitmap.getHeight() == this.height)) {
      // Load image to alloc
      LogUtils.info(this, "Store picture to an allocation");
      // Replaced on every load, the previous one destroyed; it also becomes the script's output
      // allocation.
      if (this.inputAlloc != null) {
        this.inputAlloc.destroy();
      }
      this.inputAlloc = Allocation.createFromBitmap(this.renderScript, paramBitmap);
      this.labProcessor.setOutputAllocation(this.inputAlloc);

      // Convert to lab
      LogUtils.info(this, "Convert to Lab");
      this.labProcessor.convertToLab(this.inputAlloc, this.labAlloc);
      this.labProcessor.setInputAllocation(this.labAlloc);
      // Waits for the conversion, so the bound buffers are complete before applyMask or a recolor
      // call.
      this.renderScript.finish();
      return;
    }
    throw new IllegalArgumentException("Wrong image size");
  }

  public final Allocation getMaskAlloc() {
    return this.maskAlloc;
  }

  public final com.syviza.teleport.ColorScript getLabProcessor() {
    return this.labProcessor;
  }

  public final void applyMask(byte[] paramArrayOfByte) {
    Intrinsics.checkParameterIsNotNull(paramArrayOfByte, "mask_data");
    // Move mask to alloc
    LogUtils.info(this, "Move mask to alloc");
    this.maskAlloc.copyFrom(paramArrayOfByte);
    this.labProcessor.setMaskAllocation(this.maskAlloc);

    // Get stats
    LogUtils.info(this, "Get stats");
    // The argument order is height, then width.
    this.labProcessor.initialize(this.maskAlloc, this.height, this.width);
    this.renderScript.finish();
  }

  /**
   * Converts an array of exactly three floats, for example {50f, 10f, -5f} becomes Float3(50, 10,
   * -5); any other length throws.
   */
  private final Float3 toFloat3(float[] paramArrayOfFloat) {
    if (paramArrayOfFloat.length == 3) {
      return new Float3(paramArrayOfFloat[0], paramArrayOfFloat[1], paramArrayOfFloat[2]);
    }
    throw new IllegalArgumentException("Array length must be 3");
  }

  /**
   * Sets one target mean and std for the whole image, renders into a temporary RGBA allocation,
   * copies that into a new ARGB_8888 bitmap, destroys the allocation and gives the bitmap to the
   * caller.
   */
  public final Bitmap recolor(float[] dstMean, float[] dstStd) {
    Intrinsics.checkParameterIsNotNull(dstMean, "dst_mean");
    Intrinsics.checkParameterIsNotNull(dstStd, "dst_std");
    Float3 float3 = toFloat3(dstMean);
    Float3 stdFloat3 = toFloat3(dstStd);

    // Set mean and std
    LogUtils.info(this, "Set mean and std");
    this.labProcessor.setDstMean(float3);
    this.labProcessor.setDstStd(stdFloat3);

    // Make recolored image
    LogUtils.info(this, "Recoloring");
    Type localType = Type.createXY(this.renderScript, Element.RGBA_8888(this.renderScript), this.width, this.height);
    Allocation outAlloc = Allocation.createTyped(this.renderScript, localType);
    // maskAlloc is the kernel input here; the image data reach the script through the allocations
    // bound in loadImage and applyMask.
    this.labProcessor.convertFromLab(this.maskAlloc, outAlloc);

    // Create a bitmap from it
    LogUtils.info(this, "Create Bitmap");
    Bitmap bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
    // An RGBA_8888 allocation and an ARGB_8888 bitmap both use four bytes per pixel at the same
    // size, which copyTo needs.
    outAlloc.copyTo(bitmap);

    // Destroy various allocations
    LogUtils.info(this, "Destroy aux allocation");
    outAlloc.destroy();
    this.renderScript.finish();
    Intrinsics.checkExpressionValueIsNotNull(bitmap, "out_bmp");
    return bitmap;
  }

  public final Allocation getInputAlloc() {
    return this.inputAlloc;
  }

  /**
   * Grid version of recolor. It uses gridSize * gridSize cells, each with its own three-component
   * mean and std, so gridSize 4 gives 16 cells. Everything it creates except the bitmap is
   * destroyed before it returns.
   */
  public final Bitmap recolorWithParams(float[] dstMeans, float[] dstStds, int gridSize) {
    Intrinsics.checkParameterIsNotNull(dstMeans, "dst_means");
    Intrinsics.checkParameterIsNotNull(dstStds, "dst_stds");

    // Allocate memory
    LogUtils.info(this, "Allocate memory for dsts and means");
    RenderScript localRenderScript = this.renderScript;
    Element localElement = Element.F32_3(localRenderScript);
    // This is the cell count. Both parameter allocations are one-dimensional, with this many
    // float3 entries.
    int i = gridSize * gridSize;
    Type localType = Type.createX(localRenderScript, localElement, i);
    RenderScript localRenderScript2 = this.renderScript;
    Allocation meansAlloc = Allocation.createTyped(localRenderScript2, localType);
    RenderScript localRenderScript3 = this.renderScript;
    Allocation stdsAlloc = Allocation.createTyped(localRenderScript3, localType);
    meansAlloc.copy1DRangeFrom(0, i, dstMeans);
    stdsAlloc.copy1DRangeFrom(0, i, dstStds);

    // Set params
    LogUtils.info(this, "Set params");
    this.labProcessor.setMeansAllocation(meansAlloc);
    this.labProcessor.setStdsAllocation(stdsAlloc);
    this.labProcessor.setGridSize(gridSize);
    this.labProcessor.setWidth(this.width);
    this.labProcessor.setHeight(this.height);

    // Make recolored image
    LogUtils.info(this, "Recoloring");
    Type localType2 = Type.createXY(this.renderScript, Element.RGBA_8888(this.renderScript), this.width, this.height);
    Allocation outAlloc = Allocation.createTyped(this.renderScript, localType2);
    this.labProcessor.processRgba(outAlloc);

    // Create a bitmap from it
    LogUtils.info(this, "Create Bitmap");
    Bitmap bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
    outAlloc.copyTo(bitmap);

    // Destroy various allocations
    LogUtils.info(this, "Destroy aux allocation");
    // The parameter buffers exist only for this call; each call creates new ones and binds them
    // again.
    outAlloc.destroy();
    meansAlloc.destroy();
    stdsAlloc.destroy();
    this.renderScript.finish();
    Intrinsics.checkExpressionValueIsNotNull(bitmap, "out_bmp");
    return bitmap;
  }
}
