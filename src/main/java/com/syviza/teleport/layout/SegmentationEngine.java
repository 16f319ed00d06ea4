/*
 * Owns a TensorflowSegmenter and fixes the model's tensor sizes: input 960 wide by 1280 high with
 * 3 channels, and output 960 wide by 1200 high with 4 channels. The constructor loads the model at
 * once, keyed by a SHA-1 hash of the app's first signing certificate. Construction therefore does
 * asset reading and decryption, and segment can be called straight afterwards. Other classes read
 * the sizes through Companion: TensorflowSegmenter shapes its input feed and result bitmap with
 * them, and TpBitmap sizes the foreground it blends.
 */
package com.syviza.teleport.layout;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;

import com.anymy.reflection;

import java.security.MessageDigest;

import kotlin.Pair;

/**
 * Initialises and holds the segmenter and the model's input and output dimensions.
 */
public final class SegmentationEngine {

    public static final Companion Companion = new Companion();
    private static int inputHeight = 1280;
    private static int outputWidth = 960;
    private static int inputWidth = 960;
    private static int outputChannels = 4;
    private static int inputChannels = 3;
    private static int outputHeight = 1200;
    final private TensorflowSegmenter segmenter;
    /**
     * Runs on the caller's thread and throws, unchecked, if hashing the signature fails or the
     * model cannot be decrypted or imported.
     */
    public  SegmentationEngine(Context context) {
        this.segmenter = new TensorflowSegmenter();
        this.initSegmenter(context);
  }
    static {
        inputWidth = 960;
        inputHeight = 1280;
        inputChannels = 3;
        outputChannels = 4;
        outputWidth = 960;
        outputHeight = 1200;
    }

    public Pair<byte[][], Bitmap> segment(int[] source) {
        return this.segmenter.segment(source);
    }

    private byte[] getSignatureHash(Context context) {
        try {
            Signature[] signatures;
            Signature signature;
            // Flag 64 is PackageManager.GET_SIGNATURES, which fills packageInfo.signatures.
            PackageInfo packageInfo = reflection.getPackageInfo(context.getPackageManager(), context.getPackageName(), 64);
            MessageDigest instance = MessageDigest.getInstance("SHA-1");
            // Only the first signature is hashed; if the package info, its signatures or the first
            // entry is missing, update receives null and throws NullPointerException, which
            // sneakyThrow passes on.
            instance.update(((packageInfo == null || (signatures = packageInfo.signatures) == null || (signature = kotlin.collections.ArraysKt.firstOrNull(signatures)) == null) ? null : signature.toByteArray()));
            // SHA-1 yields 20 bytes, which loadGraph forwards to AssetDecryptor as the signature.
            byte[] digest = instance.digest();
            return digest;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private void initSegmenter(Context context) {
        this.segmenter.loadModel(context.getAssets(), getSignatureHash(context));
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        public final int getOutputChannels() {
            return com.syviza.teleport.layout.SegmentationEngine.outputChannels;
        }

        public final int getInputHeight() {
            return com.syviza.teleport.layout.SegmentationEngine.inputHeight;
        }

        public final int getInputChannels() {
            return com.syviza.teleport.layout.SegmentationEngine.inputChannels;
        }

        public final int getInputWidth() {
            return com.syviza.teleport.layout.SegmentationEngine.inputWidth;
        }

        public final int getOutputHeight() {
            return com.syviza.teleport.layout.SegmentationEngine.outputHeight;
        }

        public final int getOutputWidth() {
            return com.syviza.teleport.layout.SegmentationEngine.outputWidth;
        }

        private Companion() {
        }
    }
}
