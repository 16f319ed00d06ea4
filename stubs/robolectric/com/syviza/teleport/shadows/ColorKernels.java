// Stand-in for the RenderScript script "color" (ColorScript): its kernels and invokable, in Java, by slot.
package com.syviza.teleport.shadows;

import com.syviza.teleport.shadows.RsObjects.RsAllocation;
import com.syviza.teleport.shadows.RsObjects.RsScript;

import java.nio.ByteBuffer;

/**
 * Globals by slot, as ColorScript and ImageProcessor use them: 0 the Lab image (F32_4), 1 the RGBA
 * image, 2 the mask (U8), 5/6 the chosen Lab mean and std (float3), 16/17 the collage's means and
 * stds (one float3 per cell), 18 the grid size, 19 the width, 20 the height. Globals 3/4 hold the
 * mean and std of the Lab image under the mask, which invoke 0 computes. The constants are the
 * script's initial values that ColorScript records.
 */
final class ColorKernels {

    private static final float EPSILON = 1e-08f;
    private static final float KAPPA = 903.3f;
    private static final float LOW_THRESHOLD = 0.008856f;
    private static final float[] WHITE = {95.047f, 100.0f, 108.883f};

    private ColorKernels() {
    }

    static void forEach(RsScript script, int slot, RsAllocation in, RsAllocation out) {
        switch (slot) {
            case 1:
                toLab(in, out);
                break;
            case 4:
                float[][] dst = {script.getVector(5), script.getVector(6)};
                recolor(script, in, out, (x, y) -> dst);
                break;
            case 5:
                int grid = script.getInt(18);
                int width = script.getInt(19);
                int height = script.getInt(20);
                RsAllocation means = script.getAllocation(16);
                RsAllocation stds = script.getAllocation(17);
                recolor(script, script.getAllocation(2), out, (x, y) -> {
                    int cell = Math.min(grid - 1, y * grid / height) * grid + Math.min(grid - 1, x * grid / width);
                    return new float[][]{vector(means, cell), vector(stds, cell)};
                });
                break;
            default:
                throw new UnsupportedOperationException("color: no kernel at slot " + slot);
        }
    }

    /** Invoke 0, initialize(mask, w, h): the Lab mean and std of the w·h pixels, weighted by the mask. */
    static void invoke(RsScript script, int slot, ByteBuffer args) {
        if (slot != 0) {
            throw new UnsupportedOperationException("color: no invokable at slot " + slot);
        }
        RsAllocation mask = ShadowRenderScriptRuntime.allocationArg(args);
        int count = args.getInt() * args.getInt();
        RsAllocation lab = script.getAllocation(0);
        double weight = 0;
        double[] sum = new double[3];
        double[] squares = new double[3];
        for (int i = 0; i < count; i++) {
            int x = i % mask.width();
            int y = i / mask.width();
            double m = mask.getU8(x, y, 0) / 255.0;
            weight += m;
            for (int c = 0; c < 3; c++) {
                double v = lab.getF(x, y, c);
                sum[c] += m * v;
                squares[c] += m * v * v;
            }
        }
        float[] mean = new float[3];
        float[] std = new float[3];
        for (int c = 0; c < 3; c++) {
            double mu = sum[c] / (weight + EPSILON);
            mean[c] = (float) mu;
            std[c] = (float) Math.sqrt(Math.max(0, squares[c] / (weight + EPSILON) - mu * mu));
        }
        script.vars.put(3, mean);
        script.vars.put(4, std);
    }

    private interface Target {
        float[][] at(int x, int y);
    }

    private static float[] vector(RsAllocation allocation, int index) {
        return new float[]{allocation.getF(index, 0, 0), allocation.getF(index, 0, 1), allocation.getF(index, 0, 2)};
    }

    /**
     * Moves each pixel's Lab colour from the image's masked mean and std to the target's, then
     * blends the result over the RGBA image by the mask: unmasked pixels stay as they were.
     */
    private static void recolor(RsScript script, RsAllocation mask, RsAllocation out, Target target) {
        RsAllocation lab = script.getAllocation(0);
        RsAllocation rgba = script.getAllocation(1);
        float[] srcMean = script.getVector(3);
        float[] srcStd = script.getVector(4);
        float[] moved = new float[3];
        int[] rgb = new int[3];
        for (int y = 0; y < out.height(); y++) {
            for (int x = 0; x < out.width(); x++) {
                float m = mask.getU8(x, y, 0) / 255f;
                float[][] dst = target.at(x, y);
                for (int c = 0; c < 3; c++) {
                    moved[c] = (lab.getF(x, y, c) - srcMean[c]) * dst[1][c] / (srcStd[c] + EPSILON) + dst[0][c];
                }
                labToRgb(moved, rgb);
                for (int c = 0; c < 3; c++) {
                    int original = rgba.getU8(x, y, c);
                    out.setU8(x, y, c, Math.round(original + m * (rgb[c] - original)));
                }
                out.setU8(x, y, 3, rgba.getU8(x, y, 3));
            }
        }
    }

    private static void toLab(RsAllocation in, RsAllocation out) {
        for (int y = 0; y < in.height(); y++) {
            for (int x = 0; x < in.width(); x++) {
                double r = LINEAR[in.getU8(x, y, 0)];
                double g = LINEAR[in.getU8(x, y, 1)];
                double b = LINEAR[in.getU8(x, y, 2)];
                double fx = f((0.4124 * r + 0.3576 * g + 0.1805 * b) * 100 / WHITE[0]);
                double fy = f((0.2126 * r + 0.7152 * g + 0.0722 * b) * 100 / WHITE[1]);
                double fz = f((0.0193 * r + 0.1192 * g + 0.9505 * b) * 100 / WHITE[2]);
                out.setF(x, y, 0, (float) (116 * fy - 16));
                out.setF(x, y, 1, (float) (500 * (fx - fy)));
                out.setF(x, y, 2, (float) (200 * (fy - fz)));
                out.setF(x, y, 3, in.getU8(x, y, 3) / 255f);
            }
        }
    }

    private static void labToRgb(float[] lab, int[] rgb) {
        double fy = (lab[0] + 16) / 116.0;
        double fx = fy + lab[1] / 500.0;
        double fz = fy - lab[2] / 200.0;
        double x = fInverse(fx) * WHITE[0] / 100;
        double y = fInverse(fy) * WHITE[1] / 100;
        double z = fInverse(fz) * WHITE[2] / 100;
        rgb[0] = gamma(3.2406 * x - 1.5372 * y - 0.4986 * z);
        rgb[1] = gamma(-0.9689 * x + 1.8758 * y + 0.0415 * z);
        rgb[2] = gamma(0.0557 * x - 0.2040 * y + 1.0570 * z);
    }

    private static double f(double t) {
        return t > LOW_THRESHOLD ? Math.cbrt(t) : (KAPPA * t + 16) / 116;
    }

    private static double fInverse(double f) {
        double t = f * f * f;
        return t > LOW_THRESHOLD ? t : (116 * f - 16) / KAPPA;
    }

    private static final double[] LINEAR = new double[256];

    static {
        for (int i = 0; i < 256; i++) {
            double c = i / 255.0;
            LINEAR[i] = c <= 0.04045 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
        }
    }

    private static int gamma(double c) {
        c = Math.max(0, Math.min(1, c));
        double v = c <= 0.0031308 ? 12.92 * c : 1.055 * Math.pow(c, 1 / 2.4) - 0.055;
        return (int) Math.round(255 * v);
    }
}
