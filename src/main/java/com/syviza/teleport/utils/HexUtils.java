/*
 * Converts a string of uppercase hex digit pairs into bytes, two characters per byte.
 */
package com.syviza.teleport.utils;

import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/**
 * Utility class for hex conversions
 */

public final class HexUtils {

    /**
     * Hex character code reference
     */
    private static final String HEX_CHARS = "0123456789ABCDEF";

    /**
     * Convert an upper case hex string to a byte array
     */
    public static final byte[] hexStringToByteArray(String $this$hexStringToByteArray) {
        // The array length is half the string length, so the input must have an even length. With
        // an odd length, the last pair reads past the end and throws.
        byte[] data = new byte[($this$hexStringToByteArray.length() / 2)];
        IntProgression progression = RangesKt.step(RangesKt.until(0, $this$hexStringToByteArray.length()), 2);
        int i = progression.getFirst();
        int last = progression.getLast();
        int step = progression.getStep();
        // An empty string gives an empty progression (first 0, last -1), so an empty array is
        // returned.
        if (step >= 0 ? i <= last : i >= last) {
            while (true) {
                // The lookup is case-sensitive. For "1F", (1 << 4) | 15 = 31, which is stored at
                // index i >> 1.
                data[i >> 1] = (byte) ((StringsKt.indexOf(HEX_CHARS, $this$hexStringToByteArray.charAt(i), 0, false) << 4)
                        | StringsKt.indexOf(HEX_CHARS, $this$hexStringToByteArray.charAt(i + 1), 0, false));
                if (i == last) {
                    return data;
                }
                i += step;
            }
        }
        return data;
    }

}
