/*
 * Runs a RenderScript guided-filter kernel at a reduced resolution: width/scale by height/scale
 * with a fixed radius of 30. The constructor gives the kernel its scaled sizes, builds the element
 * types, then allocateBuffers creates every intermediate buffer and binds it to the kernel.
 * filterImage runs the passes that its log messages call subsampling, cumulative sums, mean and
 * inverse on an RGBA image. correctMask runs the later passes on a byte mask. Both work through
 * the same bound buffers, and both block on renderScript.finish before returning.
 */
package com.syviza.teleport.imaging;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.Type;

import com.syviza.teleport.GuidedFilterScript;
import com.syviza.teleport.utils.LogUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GuidedFilter {
  private Allocation scaledImageBuffer;

  private Allocation fullImageBuffer;

  private Allocation subsampledImage;

  /**
   * Suffixes 00, 01, 02, 11, 12 and 22 are the six upper-triangle entries of a 3x3 matrix. Each is
   * one scaled float plane.
   */
  private Allocation covariance00;

  private Allocation covariance01;

  private Allocation covariance02;

  private Allocation covariance11;

  private Allocation covariance12;

  private Allocation covariance22;

  /**
   * These are the same six entry positions for the inverse. Each one is bound to the kernel in
   * allocateBuffers.
   */
  private Allocation inverse00;

  private Allocation inverse01;

  private Allocation inverse02;

  private Allocation inverse11;

  private Allocation inverse12;

  private Allocation inverse22;

  private Allocation maskBuffer;

  private Allocation imageMaskBuffer;

  private Allocation coefficientBuffer;

  /**
   * Scaled float4 plane. It is bound as the coefficient mean and also passed directly to
   * filterFloat4 in correctMask.
   */
  private Allocation F32Alloc7;

  /**
   * Scaled float3 plane. It is bound as the image mean and handed to filterFloat3Out and then
   * filterFloat3 in filterImage.
   */
  private Allocation F32F8_3Alloc2;

  /**
   * Scaled float plane. It is bound as the mask mean and passed to filterFloat in correctMask.
   */
  private Allocation F32Alloc2;

  private final RenderScript renderScript;

  private final int width;

  private final int height;

  /**
   * Every scaled size uses integer division, so a width of 1081 at scale 4 gives 270, and a scale
   * of 0 throws ArithmeticException in the constructor.
   */
  private final int scale;

  /**
   * This radius is in full-resolution pixels; the kernel gets radius / scale, so 30 / 4 = 7 after
   * truncation.
   */
  private final int radius;

  private GuidedFilterScript kernel;

  /**
   * Full-resolution type with float3 elements, used only for fullImageBuffer.
   */
  private Type F8Type;

  private Type scaledF32_3Type;

  private Type scaledF32Type;

  private Type scaledU8Type;

  private Type scaledF32_4Type;

  public GuidedFilter(RenderScript paramRenderScript, int width, int height, int scale) {
    Intrinsics.checkParameterIsNotNull(paramRenderScript, "rs");
    this.renderScript = paramRenderScript;
    this.width = width;
    this.height = height;
    this.scale = scale;

    // Fixed filter radius
    this.radius = 30;

    // Create a script instance
    this.kernel = new GuidedFilterScript(this.renderScript);
    // The kernel gets its scaled sizes before any buffer is bound. For example, 1080 x 1920 at
    // scale 4 gives 270 x 480 and a radius of 7.
    this.kernel.setScale(this.scale);
    this.kernel.setScaledWidth(this.width / this.scale);
    this.kernel.setScaledHeight(this.height / this.scale);
    this.kernel.setScaledRadius(this.radius / this.scale);
    RenderScript rs = this.renderScript;
    Type full_f32 = Type.createXY(rs, Element.F32_3(rs), this.width, this.height);
    Intrinsics.checkExpressionValueIsNotNull(full_f32, "Type.createXY(rs, Element.F32_3(rs), W, H)");
    this.F8Type = full_f32;
    Type full_f32_3 = Type.createXY(rs, Element.F32_3(rs), this.width / this.scale, this.height / this.scale);
    Intrinsics.checkExpressionValueIsNotNull(full_f32_3, "Type.createXY(rs, Elemen\u2026s), W / scale, H / scale)");
    this.scaledF32_3Type = full_f32_3;
    Type full_f32_1 = Type.createXY(rs, Element.F32(rs), this.width / this.scale, this.height / this.scale);
    Intrinsics.checkExpressionValueIsNotNull(full_f32_1, "Type.createXY(rs, Elemen\u2026s), W / scale, H / scale)");
    this.scaledF32Type = full_f32_1;
    Type scaled_u8 = Type.createXY(rs, Element.U8(rs), this.width / this.scale, this.height / this.scale);
    Intrinsics.checkExpressionValueIsNotNull(scaled_u8, "Type.createXY(rs, Elemen\u2026s), W / scale, H / scale)");
    this.scaledU8Type = scaled_u8;
    Type full_f32_4 = Type.createXY(rs, Element.F32_4(rs), this.width / this.scale, this.height / this.scale);
    Intrinsics.checkExpressionValueIsNotNull(full_f32_4, "Type.createXY(rs, Elemen\u2026s), W / scale, H / scale)");
    this.scaledF32_4Type = full_f32_4;

    // Allocate memory
    allocateBuffers();
  }

  /**
   * Creates every intermediate buffer once, sized from the constructor's width, height and scale,
   * and binds it to the kernel. Later calls only pass allocations, so these buffers stay in place
   * for the lifetime of the instance.
   */
  private final void allocateBuffers() {
    LogUtils.info("GF_ALLOCATE", "Allocate memory for image");
    this.subsampledImage = Allocation.createTyped(this.renderScript, this.scaledF32_3Type);
    this.F32F8_3Alloc2 = Allocation.createTyped(this.renderScript, this.scaledF32_3Type);
    this.kernel.bindSubsampledImage(this.subsampledImage);
    this.kernel.bindImageMean(this.F32F8_3Alloc2);
    this.covariance00 = Allocation.createTyped(this.renderScript, this.scaledF32Type);
    this.covariance01 = Allocation.createTyped(this.renderScript, this.scaledF32Type);
    this.covariance02 = Allocation.createTyped(this.renderScript, this.scaledF32Type);
    this.covariance11 = Allocation.createTyped(this.renderScript, this.scaledF32Type);
    this.covariance12 = Allocation.createTyped(this.renderScript, this.scaledF32Type);
    this.covariance22 = Allocation.createTyped(this.renderScript, this.scaledF32Type);
    this.kernel.bindCovariance00(this.covariance00);
    this.kernel.bindCovariance01(this.covariance01);
    this.kernel.bindCovariance02(this.covariance02);
    this.kernel.bindCovariance11(this.covariance11);
    this.kernel.bindCovariance12(this.covariance12);
    this.kernel.bindCovariance22(this.covariance22);
    this.inverse00 = Allocation.createTyped(this.renderScript, this.scaledF32Type);
    this.inverse01 = Allocation.createTyped(this.renderScript, this.scaledF32Type);
    this.inverse02 = Allocation.createTyped(this.renderScript, this.scaledF32Type);
    this.inverse11 = Allocation.createTyped(this.renderScript, this.scaledF32Type);
    this.inverse12 = Allocation.createTyped(this.renderScript, this.scaledF32Type);
    this.inverse22 = Allocation.createTyped(this.renderScript, this.scaledF32Type);
    this.kernel.bindInverse00(this.inverse00);
    this.kernel.bindInverse01(this.inverse01);
    this.kernel.bindInverse02(this.inverse02);
    this.kernel.bindInverse11(this.inverse11);
    this.kernel.bindInverse12(this.inverse12);
    this.kernel.bindInverse22(this.inverse22);
    this.maskBuffer = Allocation.createTyped(this.renderScript, this.scaledF32Type);
    this.imageMaskBuffer = Allocation.createTyped(this.renderScript, this.scaledF32_3Type);
    this.coefficientBuffer = Allocation.createTyped(this.renderScript, this.scaledF32_4Type);
    this.F32Alloc7 = Allocation.createTyped(this.renderScript, this.scaledF32_4Type);
    this.kernel.bindMaskBuffer(this.maskBuffer);
    this.kernel.bindImageMaskBuffer(this.imageMaskBuffer);
    this.kernel.bindCoefficientBuffer(this.coefficientBuffer);
    this.kernel.bindCoefficientMean(this.F32Alloc7);
    this.F32Alloc2 = Allocation.createTyped(this.renderScript, this.scaledF32Type);
    this.scaledImageBuffer = Allocation.createTyped(this.renderScript, this.scaledF32_3Type);
    this.fullImageBuffer = Allocation.createTyped(this.renderScript, this.F8Type);
    this.kernel.bindMaskMean(this.F32Alloc2);
    this.kernel.bindScaledImageBuffer(this.scaledImageBuffer);
    this.kernel.bindFullImageBuffer(this.fullImageBuffer);
  }

  /**
   * The image goes into the first pass. The other passes work only on the bound buffers, which
   * were sized from the constructor's width and height.
   */
  public final void filterImage(Allocation paramAllocation) {
    Intrinsics.checkParameterIsNotNull(paramAllocation, "image_alloc");
    LogUtils.info("GF_PREPARE", "Subsampling");
    kernel.filterRgba(paramAllocation);
    LogUtils.info("GF_PREPARE", "cumsum");
    kernel.runStageOne();
    LogUtils.info("GF_PREPARE", "compute I_mean");
    // Both passes get the image-mean buffer, in this fixed order.
    kernel.filterFloat3Out(this.F32F8_3Alloc2);
    LogUtils.info("GF_PREPARE", "compute I_inv");
    kernel.filterFloat3(this.F32F8_3Alloc2);
    // This blocks until the queued kernels finish, so results are complete when the method returns
    // and correctMask can follow at once.
    renderScript.finish();
  }

  // Kotlin default-argument constructor: bit 8 of the mask means the scale was omitted and defaults to 4
  public GuidedFilter(RenderScript paramRenderScript, int width, int height, int scale, int mask, DefaultConstructorMarker marker) {
    this(paramRenderScript, width, height, (mask & 8) != 0 ? 4 : scale);
  }

  /**
   * The same mask allocation goes to filterByteInPlace first and to filterByte last, with three
   * passes over the bound buffers in between. The method blocks on finish before it returns.
   */
  public final void correctMask(Allocation paramAllocation) {
    Intrinsics.checkParameterIsNotNull(paramAllocation, "mask_alloc");
    LogUtils.info("GF_CORRECT", "Subsampling");
    System.currentTimeMillis();
    kernel.filterByteInPlace(paramAllocation);
    LogUtils.info("GF_CORRECT", "cumsum");
    kernel.runStageTwo();
    LogUtils.info("GF_CORRECT", "GF: compute ab");
    kernel.filterFloat(this.F32Alloc2);
    LogUtils.info("GF_CORRECT", "GF: process ab");
    kernel.runStageThree();
    LogUtils.info("GF_CORRECT", "compute a_mean, b_mean");
    kernel.filterFloat4(this.F32Alloc7);
    LogUtils.info("GF_CORRECT", "Correcting mask");
    kernel.filterByte(paramAllocation);
    renderScript.finish();
  }
}
