// Stand-in for RenderScript's ScriptIntrinsicBlur: a Gaussian blur of a U8 or U8_4 allocation, edges clamped.
package com.syviza.teleport.shadows;

import com.syviza.teleport.shadows.RsObjects.RsAllocation;

final class BlurIntrinsic {

    private BlurIntrinsic() {
    }

    static void blur(RsAllocation in, RsAllocation out, float radius) {
        int w = in.width();
        int h = in.height();
        int channels = in.stride;
        // Gaussian with sigma growing with the radius, cut at the radius.
        int r = (int) Math.ceil(radius);
        float sigma = 0.4f * radius + 0.6f;
        float[] weights = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            weights[i + r] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += weights[i + r];
        }
        for (int i = 0; i < weights.length; i++) {
            weights[i] /= sum;
        }
        byte[] src = in.data.array();
        float[] rows = new float[w * h * channels];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                for (int c = 0; c < channels; c++) {
                    float v = 0;
                    for (int i = -r; i <= r; i++) {
                        v += weights[i + r] * (src[(y * w + Math.min(w - 1, Math.max(0, x + i))) * channels + c] & 0xFF);
                    }
                    rows[(y * w + x) * channels + c] = v;
                }
            }
        }
        byte[] dst = out.data.array();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                for (int c = 0; c < channels; c++) {
                    float v = 0;
                    for (int i = -r; i <= r; i++) {
                        v += weights[i + r] * rows[(Math.min(h - 1, Math.max(0, y + i)) * w + x) * channels + c];
                    }
                    dst[(y * w + x) * channels + c] = (byte) Math.min(255, Math.round(v));
                }
            }
        }
    }
}
