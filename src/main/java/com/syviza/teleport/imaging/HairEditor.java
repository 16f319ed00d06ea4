/*
 * Recolors the hair and skin regions of a cropped photo using one shared GuidedFilter and two
 * ProcessingStage objects, one for hair and one for skin. prepareImage must run first: it loads
 * the bitmap into the hair stage, runs the guided filter on that input, then points the skin
 * stage's Lab processor at the hair stage's Lab allocations. The skin stage never uploads an image
 * of its own. After that, each stage takes its own mask, which the shared filter corrects, and
 * renders a recolored bitmap from target mean and standard-deviation arrays. Every public step
 * logs how many milliseconds it took.
 */
package com.syviza.teleport.imaging;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;

import androidx.annotation.NonNull;

import com.syviza.teleport.layout.SegmentationEngine;
import com.syviza.teleport.utils.LogUtils;

/**
 * Hides the implementation details of the real-time hair and skin color change feature
 */
public final class HairEditor {

  /**
   * Holds one ImageProcessor sized to the segmentation output; the GuidedFilter passed in may be
   * shared with other stages.
   */
  public static final class ProcessingStage {
    /**
     * Not owned by the stage: the same filter instance is handed to both stages, so it keeps the
     * guide image from whichever stage last uploaded.
     */
    private final GuidedFilter guidedFilter;
    private final ImageProcessor processor;

    public ProcessingStage(@NonNull RenderScript rs, @NonNull GuidedFilter gf) {
      guidedFilter = gf;
      processor = new ImageProcessor(
        rs,
        SegmentationEngine.Companion.getOutputWidth(),
        SegmentationEngine.Companion.getOutputHeight()
      );
    }

    /**
     * Loads the bitmap into this stage's processor and runs the guided filter on the resulting
     * input allocation; the filter step is skipped if loading produced no allocation.
     */
    public void upload(final Bitmap bitmap) {
      processor.loadImage(bitmap);
      Allocation _input = processor.getInputAlloc();
      if(_input != null) {
        guidedFilter.filterImage(_input);
      }
    }

    /**
     * Shares the other stage's Lab input and output allocations by reference rather than copying
     * pixels, so the source stage must have uploaded its image first.
     */
    public void copySettingsFrom(final ProcessingStage stage) {
      processor.getLabProcessor().setInputAllocation(stage.processor.getLabProcessor().getInputAllocation());
      processor.getLabProcessor().setOutputAllocation(stage.processor.getLabProcessor().getOutputAllocation());
    }

    /**
     * The raw mask goes into the processor first, so that the filter can then refine the mask
     * allocation against its current guide image.
     */
    public void applyMask(final byte[] mask) {
      processor.applyMask(mask);
      guidedFilter.correctMask(processor.getMaskAlloc());
    }

    public Bitmap render(final float[] dstMean, final float[] dstStd) {
      return processor.recolor(dstMean, dstStd);
    }

    /**
     * Passes numChannels through unchanged; HairEditor reduces it to 2 or 3 before calling.
     */
    public Bitmap renderChannels(final float[] dstMean, final float[] dstStd, final int numChannels) {
      return processor.recolorWithParams(dstMean, dstStd, numChannels);
    }
  }

  private final GuidedFilter guidedFilter;

  private final ProcessingStage hairStage;
  private final ProcessingStage skinStage;

  public HairEditor(@NonNull RenderScript rs) {
    // Kotlin default-argument constructor: the fourth argument takes its default value
    guidedFilter = new GuidedFilter(
      rs,
      SegmentationEngine.Companion.getOutputWidth(),
      SegmentationEngine.Companion.getOutputHeight(),
      0,
      8,
      null
    );

    // Both stages receive the same filter instance, which is why the skin mask can be refined
    // without a second upload.
    hairStage = new ProcessingStage(rs, guidedFilter);
    skinStage = new ProcessingStage(rs, guidedFilter);
  }

  public void prepareImage(@NonNull Bitmap cropped) {
    long now = System.currentTimeMillis();
    hairStage.upload(cropped);
    // Must follow the upload so that the hair stage's Lab allocations exist before the skin stage
    // references them.
    skinStage.copySettingsFrom(hairStage);
    LogUtils.debug(this, "Prepare image took " + (System.currentTimeMillis() - now) + "ms");
  }

  public void prepareSkinMask(@NonNull byte[] byteMask) {
    long now = System.currentTimeMillis();
    skinStage.applyMask(byteMask);
    LogUtils.debug(this, "Prepare skin mask took " + (System.currentTimeMillis() - now) + "ms");
  }

  public Bitmap makeHairCollage(float[] dstM, float[] dstS) {
    long now = System.currentTimeMillis();
    int numChannels = dstM.length / 3;
    // Collapses the count to 2 or 3 channels: 9 means gives 3, and 3 % 3 == 0 keeps 3; 6 means
    // gives 2, and 2 % 3 != 0 yields 2.
    numChannels = (numChannels % 3 != 0) ? 2 : 3;
    Bitmap result = hairStage.renderChannels(dstM, dstS, numChannels);
    LogUtils.debug(this, "Make haircollage took " + (System.currentTimeMillis() - now) + "ms");
    return result;
  }

  public Bitmap changeSkinColor(float[] dstM, float[] dstS) {
    long now = System.currentTimeMillis();
    Bitmap result = skinStage.render(dstM, dstS);
    LogUtils.debug(this, "Change skincolor took " + (System.currentTimeMillis() - now) + "ms");
    return result;
  }

  public void prepareHairMask(@NonNull byte[] byteMask) {
    long now = System.currentTimeMillis();
    hairStage.applyMask(byteMask);
    LogUtils.debug(this, "Prepare hair mask took " + (System.currentTimeMillis() - now) + "ms");
  }

  public Bitmap changeHairColor(float[] dstM, float[] dstS) {
    long now = System.currentTimeMillis();
    Bitmap result = hairStage.render(dstM, dstS);
    LogUtils.debug(this, "Change haircolor took " + (System.currentTimeMillis() - now) + "ms");
    return result;
  }
}
