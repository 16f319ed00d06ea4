// Stand-in for the RenderScript script "guided_filter" (GuidedFilterScript): its kernels and invokables, in Java, by slot.
package com.syviza.teleport.shadows;

import com.syviza.teleport.shadows.RsObjects.RsAllocation;
import com.syviza.teleport.shadows.RsObjects.RsScript;

/**
 * A guided filter that refines a mask along the edges of the image, on a copy subsampled by scale,
 * with the buffers GuidedFilter binds: 0 radius, 1 scale, 2/3 scaled width/height; 5 the scaled
 * image I, 6 its box mean, 7-12 its covariance (00 01 02 11 12 22), 13-18 the inverse covariance
 * (they hold the cumulative sums of I·I until then), 19 the scaled mask p, 20 the cumulative sum of
 * I·p, 21 the coefficients (a, b), 22 their box mean, 23 the cumulative sum of p, 24 that of I,
 * 25 the full-size image. The covariance is regularized by the script's initial regularization.
 */
final class GuidedFilterKernels {

    private static final float REGULARIZATION = 0.05f;

    private GuidedFilterKernels() {
    }

    static void forEach(RsScript s, int slot, RsAllocation in, RsAllocation out) {
        int scale = s.getInt(1);
        switch (slot) {
            case 4: // subsample the RGBA image: the full-size float copy and the scaled one
                RsAllocation full = s.getAllocation(25);
                RsAllocation scaled = s.getAllocation(5);
                for (int y = 0; y < in.height(); y++) {
                    for (int x = 0; x < in.width(); x++) {
                        for (int c = 0; c < 3; c++) {
                            float v = in.getU8(x, y, c) / 255f;
                            full.setF(x, y, c, v);
                            if (x % scale == 0 && y % scale == 0 && x / scale < s.getInt(2) && y / scale < s.getInt(3)) {
                                scaled.setF(x / scale, y / scale, c, v);
                            }
                        }
                    }
                }
                break;
            case 3: // subsample the mask
                RsAllocation p = s.getAllocation(19);
                for (int y = 0; y < s.getInt(3) * scale && y < in.height(); y += scale) {
                    for (int x = 0; x < s.getInt(2) * scale && x < in.width(); x += scale) {
                        p.setF(x / scale, y / scale, 0, in.getU8(x, y, 0) / 255f);
                    }
                }
                break;
            case 1: // mean of I and its covariance
                meanAndCovariance(s, out);
                break;
            case 2: // inverse of the covariance
                invert(s, in);
                break;
            case 5: // coefficients a, b
                coefficients(s, in);
                break;
            case 6: // box mean of a, b
                RsAllocation ab = s.getAllocation(21);
                for (int y = 0; y < out.height(); y++) {
                    for (int x = 0; x < out.width(); x++) {
                        float n = area(s, x, y);
                        for (int c = 0; c < 4; c++) {
                            out.setF(x, y, c, box(s, ab, c, x, y) / n);
                        }
                    }
                }
                break;
            case 7: // the corrected mask: mean a · I + mean b at full size
                correct(s, out);
                break;
            default:
                throw new UnsupportedOperationException("guided_filter: no kernel at slot " + slot);
        }
    }

    /** Invokes 0, 1, 2: the cumulative sums (of I and I·I, of p and I·p, of a and b). */
    static void invoke(RsScript s, int slot) {
        RsAllocation image = s.getAllocation(5);
        switch (slot) {
            case 0:
                RsAllocation sumI = s.getAllocation(24);
                for (int y = 0; y < image.height(); y++) {
                    for (int x = 0; x < image.width(); x++) {
                        int k = 0;
                        for (int i = 0; i < 3; i++) {
                            sumI.setF(x, y, i, image.getF(x, y, i));
                            for (int j = i; j < 3; j++) {
                                s.getAllocation(13 + k++).setF(x, y, 0, image.getF(x, y, i) * image.getF(x, y, j));
                            }
                        }
                    }
                }
                cumulate(sumI, 3);
                for (int k = 0; k < 6; k++) {
                    cumulate(s.getAllocation(13 + k), 1);
                }
                break;
            case 1:
                RsAllocation p = s.getAllocation(19);
                RsAllocation sumP = s.getAllocation(23);
                RsAllocation sumIp = s.getAllocation(20);
                for (int y = 0; y < p.height(); y++) {
                    for (int x = 0; x < p.width(); x++) {
                        sumP.setF(x, y, 0, p.getF(x, y, 0));
                        for (int c = 0; c < 3; c++) {
                            sumIp.setF(x, y, c, image.getF(x, y, c) * p.getF(x, y, 0));
                        }
                    }
                }
                cumulate(sumP, 1);
                cumulate(sumIp, 3);
                break;
            case 2:
                cumulate(s.getAllocation(21), 4);
                break;
            default:
                throw new UnsupportedOperationException("guided_filter: no invokable at slot " + slot);
        }
    }

    private static void meanAndCovariance(RsScript s, RsAllocation mean) {
        RsAllocation sumI = s.getAllocation(24);
        float[] mu = new float[3];
        for (int y = 0; y < mean.height(); y++) {
            for (int x = 0; x < mean.width(); x++) {
                float n = area(s, x, y);
                for (int c = 0; c < 3; c++) {
                    mu[c] = box(s, sumI, c, x, y) / n;
                    mean.setF(x, y, c, mu[c]);
                }
                int k = 0;
                for (int i = 0; i < 3; i++) {
                    for (int j = i; j < 3; j++) {
                        float cov = box(s, s.getAllocation(13 + k), 0, x, y) / n - mu[i] * mu[j];
                        s.getAllocation(7 + k++).setF(x, y, 0, i == j ? cov + REGULARIZATION : cov);
                    }
                }
            }
        }
    }

    private static void invert(RsScript s, RsAllocation mean) {
        for (int y = 0; y < mean.height(); y++) {
            for (int x = 0; x < mean.width(); x++) {
                float a = s.getAllocation(7).getF(x, y, 0);
                float b = s.getAllocation(8).getF(x, y, 0);
                float c = s.getAllocation(9).getF(x, y, 0);
                float d = s.getAllocation(10).getF(x, y, 0);
                float e = s.getAllocation(11).getF(x, y, 0);
                float f = s.getAllocation(12).getF(x, y, 0);
                float[] inverse = {d * f - e * e, c * e - b * f, b * e - c * d, a * f - c * c, b * c - a * e, a * d - b * b};
                float det = a * inverse[0] + b * inverse[1] + c * inverse[2];
                for (int k = 0; k < 6; k++) {
                    s.getAllocation(13 + k).setF(x, y, 0, inverse[k] / det);
                }
            }
        }
    }

    private static void coefficients(RsScript s, RsAllocation sumP) {
        RsAllocation sumIp = s.getAllocation(20);
        RsAllocation meanI = s.getAllocation(6);
        RsAllocation ab = s.getAllocation(21);
        float[] cov = new float[3];
        float[] inv = new float[6];
        for (int y = 0; y < sumP.height(); y++) {
            for (int x = 0; x < sumP.width(); x++) {
                float n = area(s, x, y);
                float meanP = box(s, sumP, 0, x, y) / n;
                for (int c = 0; c < 3; c++) {
                    cov[c] = box(s, sumIp, c, x, y) / n - meanI.getF(x, y, c) * meanP;
                }
                for (int k = 0; k < 6; k++) {
                    inv[k] = s.getAllocation(13 + k).getF(x, y, 0);
                }
                float a0 = inv[0] * cov[0] + inv[1] * cov[1] + inv[2] * cov[2];
                float a1 = inv[1] * cov[0] + inv[3] * cov[1] + inv[4] * cov[2];
                float a2 = inv[2] * cov[0] + inv[4] * cov[1] + inv[5] * cov[2];
                ab.setF(x, y, 0, a0);
                ab.setF(x, y, 1, a1);
                ab.setF(x, y, 2, a2);
                ab.setF(x, y, 3, meanP - a0 * meanI.getF(x, y, 0) - a1 * meanI.getF(x, y, 1) - a2 * meanI.getF(x, y, 2));
            }
        }
    }

    private static void correct(RsScript s, RsAllocation mask) {
        RsAllocation meanAb = s.getAllocation(22);
        RsAllocation full = s.getAllocation(25);
        int scale = s.getInt(1);
        float[] ab = new float[4];
        for (int y = 0; y < mask.height(); y++) {
            for (int x = 0; x < mask.width(); x++) {
                // Bilinear between the scaled pixels, which sit at multiples of scale.
                float u = Math.min((float) x / scale, meanAb.width() - 1);
                float v = Math.min((float) y / scale, meanAb.height() - 1);
                int x0 = (int) u;
                int y0 = (int) v;
                int x1 = Math.min(x0 + 1, meanAb.width() - 1);
                int y1 = Math.min(y0 + 1, meanAb.height() - 1);
                float fu = u - x0;
                float fv = v - y0;
                for (int c = 0; c < 4; c++) {
                    float top = meanAb.getF(x0, y0, c) * (1 - fu) + meanAb.getF(x1, y0, c) * fu;
                    float bottom = meanAb.getF(x0, y1, c) * (1 - fu) + meanAb.getF(x1, y1, c) * fu;
                    ab[c] = top * (1 - fv) + bottom * fv;
                }
                float q = ab[0] * full.getF(x, y, 0) + ab[1] * full.getF(x, y, 1) + ab[2] * full.getF(x, y, 2) + ab[3];
                mask.setU8(x, y, 0, Math.round(255 * q));
            }
        }
    }

    /** In place: each value becomes the sum of all values above and left of it, itself included. */
    private static void cumulate(RsAllocation a, int channels) {
        for (int c = 0; c < channels; c++) {
            for (int y = 0; y < a.height(); y++) {
                for (int x = 0; x < a.width(); x++) {
                    float v = a.getF(x, y, c) + at(a, c, x - 1, y) + at(a, c, x, y - 1) - at(a, c, x - 1, y - 1);
                    a.setF(x, y, c, v);
                }
            }
        }
    }

    private static float at(RsAllocation sums, int c, int x, int y) {
        return x < 0 || y < 0 ? 0 : sums.getF(x, y, c);
    }

    /** Sum over the radius window around (x, y), clipped to the image, from cumulative sums. */
    private static float box(RsScript s, RsAllocation sums, int c, int x, int y) {
        int r = s.getInt(0);
        int x0 = Math.max(0, x - r) - 1;
        int y0 = Math.max(0, y - r) - 1;
        int x1 = Math.min(sums.width() - 1, x + r);
        int y1 = Math.min(sums.height() - 1, y + r);
        return at(sums, c, x1, y1) - at(sums, c, x0, y1) - at(sums, c, x1, y0) + at(sums, c, x0, y0);
    }

    private static float area(RsScript s, int x, int y) {
        int r = s.getInt(0);
        int w = Math.min(s.getInt(2) - 1, x + r) - Math.max(0, x - r) + 1;
        int h = Math.min(s.getInt(3) - 1, y + r) - Math.max(0, y - r) + 1;
        return w * h;
    }
}
