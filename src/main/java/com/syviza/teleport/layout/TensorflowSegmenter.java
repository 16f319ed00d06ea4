/*
 * Runs a segmentation graph with three outputs on one image. segment converts packed ARGB pixels
 * to normalised RGB floats and feeds them as a 1 × 1280 × 960 × 3 tensor. It runs the person, hair
 * and skin_and_lips outputs, turns the four-channel person output into an ARGB Bitmap, and passes
 * each single-channel mask through TpBitmap.readHair to get bytes. loadModel must run first, as
 * SegmentationEngine's constructor ensures; while the interface is null, every feed, run and fetch
 * is skipped and the outputs stay zero.
 */
package com.syviza.teleport.layout;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.LruCache;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.syviza.teleport.utils.LogUtils;
import com.syviza.teleport.utils.TimingLogger;
import com.syviza.teleport.jni.TpBitmap;

import kotlin.Pair;

import org.tensorflow.contrib.android.TensorFlowInferenceInterface;

/**
 * Runs person, hair and skin segmentation with a TensorFlow model.
 */
public final class TensorflowSegmenter implements Segmenter<Bitmap, int[]> {
    private TensorFlowInferenceInterface inferenceInterface;
    private final LruCache<Integer, Color> colorCache = new LruCache<>(1000);

    public void loadModel(AssetManager assetManager, byte[] signature) {
        // Loads the native TensorFlow runtime and builds the interface once; later calls keep the
        // first model, whatever arguments they pass.
        if (this.inferenceInterface == null) {
            System.loadLibrary("tensorflow_inference");
            this.inferenceInterface = new TensorFlowInferenceInterface(new ModelLoader().loadGraph(assetManager, signature));
        }
    }

    public int getWidth() {
        // Matches SegmentationEngine's output width; together with getHeight it sizes the fetched
        // buffers and the returned bitmap.
        return 960;
    }


    public Pair<byte[][], Bitmap> segment(int[] source) {
        // segmentation_trace spans the whole call, while stepTrace is reused for the input
        // conversion and then the inference stage.
        Trace segmentationTrace = FirebasePerformance.getInstance().newTrace("segmentation_trace");
        segmentationTrace.start();
        TimingLogger timingLogger = LogUtils.createTimingLogger(this);
        LogUtils.debug(this, "Pixel array size " + source.length);
        long currentTimeMillis = System.currentTimeMillis();
        Trace stepTrace = FirebasePerformance.getInstance().newTrace("inputConversion");
        stepTrace.start();
        // Three floats per pixel in R, G, B order; source must hold inputHeight × inputWidth =
        // 1,228,800 pixels for the feed shape below to match.
        float[] input = new float[(source.length * 3)];
        int length = input.length;
        for (int i = 0; i < length; i++) {
            // Example: pixel 0xFF336699 gives 0x33 = 51 → 0.2 for i%3 = 0, then 0x66 → 0.4 and
            // 0x99 → 0.6; masking with 255 discards the alpha byte and any higher bits left by the
            // shift.
            int pixel = source[i / 3];
            float divisor;
            int channel;
            // Unpack the RGB channels of each pixel into consecutive floats in [0, 1]
            switch (i % 3) {
                case 0:
                    channel = pixel >> 16;
                    divisor = 255.0f;
                    break;
                case 1:
                    channel = pixel >> 8;
                    divisor = 255.0f;
                    break;
                default:
                    channel = pixel;
                    divisor = 255.0f;
                    break;
            }
            input[i] = ((float) (channel & 255)) / divisor;
        }
        LogUtils.debug(this, "Array conversion " + (System.currentTimeMillis() - currentTimeMillis) + "ms");
        stepTrace.stop();
        TensorFlowInferenceInterface feedInterface = this.inferenceInterface;
        if (feedInterface != null) {
            feedInterface.feed("inputs/images", input, 1, (long) SegmentationEngine.Companion.getInputHeight(), (long) SegmentationEngine.Companion.getInputWidth(), 3);
        }
        LogUtils.debug(this, "FillNodeFloat");
        stepTrace = FirebasePerformance.getInstance().newTrace("inference");
        stepTrace.start();
        TensorFlowInferenceInterface runInterface = this.inferenceInterface;
        if (runInterface != null) {
            runInterface.run(new String[]{"person", "hair", "skin_and_lips"});
        }
        LogUtils.debug(this, "Runinference");
        stepTrace.stop();
        // The person output is 960 × 1200 pixels with four floats each: red, green, blue, then
        // alpha.
        float[] personOutput = new float[(getWidth() * getHeight() * 4)];
        TensorFlowInferenceInterface personInterface = this.inferenceInterface;
        if (personInterface != null) {
            personInterface.fetch("person", personOutput);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Runstats ");
        TensorFlowInferenceInterface statsInterface = this.inferenceInterface;
        stringBuilder.append(statsInterface != null ? statsInterface.getStatString() : null);
        LogUtils.debug(this, stringBuilder.toString());
        int[] argbPixels = new int[(personOutput.length / 4)];
        int pixelCount = argbPixels.length;
        for (int pixelIndex = 0; pixelIndex < pixelCount; pixelIndex++) {
            int offset = pixelIndex * 4;
            // Reorders the channels so that the fourth float of each pixel becomes the alpha
            // argument.
            argbPixels[pixelIndex] = argb(personOutput[offset + 3], personOutput[offset], personOutput[offset + 1], personOutput[offset + 2]);
        }
        // One buffer serves both masks: readHair converts the hair mask before the skin_and_lips
        // fetch overwrites it, so these steps must keep this order.
        float[] maskOutput = new float[(getWidth() * getHeight())];
        TensorFlowInferenceInterface hairInterface = this.inferenceInterface;
        if (hairInterface != null) {
            hairInterface.fetch("hair", maskOutput);
        }
        LogUtils.debug(this, "ReadNodeFloat");
        byte[] hair = TpBitmap.INSTANCE.readHair(maskOutput);
        LogUtils.debug(this, "ReadNodeFloat2 ");
        TensorFlowInferenceInterface skinInterface = this.inferenceInterface;
        if (skinInterface != null) {
            skinInterface.fetch("skin_and_lips", maskOutput);
        }
        byte[] skinAndLips = TpBitmap.INSTANCE.readHair(maskOutput);
        timingLogger.dump();
        segmentationTrace.stop();
        // The stride equals the 960-pixel output width, so rows are packed without padding; the
        // pair holds the hair bytes, then the skin bytes, alongside the person bitmap.
        return new Pair<>(new byte[][]{hair, skinAndLips}, Bitmap.createBitmap(argbPixels, 0, SegmentationEngine.Companion.getOutputWidth(), getWidth(), getHeight(), Bitmap.Config.ARGB_8888));
    }

    public int getHeight() {
        return 1200;
    }

    /**
     * Colour channels are scaled from [0, 1] by 255 and rounded, while alpha is only rounded, not
     * scaled: alpha 254.7, red 0.5, green 0 and blue 1 give 0xFF8000FF.
     */
    public final int argb(float alpha, float red, float green, float blue) {
        return (int) (alpha + 0.5f) << 24 | (int) (red * 255.0f + 0.5f) << 16 | (int) (green * 255.0f + 0.5f) << 8
                | (int) (blue * 255.0f + 0.5f);
    }

}
