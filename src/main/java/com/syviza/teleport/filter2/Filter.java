/*
 * Immutable description of an image filter: a name, resource ids for the full image and thumbnail,
 * and mean and std float arrays. Equality, hashing and toString cover all five fields, with the
 * arrays hashed and printed by content. Constructors that omit mean and std fill them with zeroed
 * arrays of three, the same length FilterJsonKt reads.
 */
package com.syviza.teleport.filter2;

import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Filter {

    private final String name;

    private final int imageRes;

    private final int thumbRes;

    private final float[] mean;

    private final float[] std;

    public final String getName() {
        return this.name;
    }

    public final int getImageRes() {
        return this.imageRes;
    }

    public final int getThumbRes() {
        return this.thumbRes;
    }

    public final float[] getMean() {
        return this.mean;
    }

    public final float[] getStd() {
        return this.std;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Filter) {
                Filter other = (Filter) o;
                if (Intrinsics.areEqual(this.name, other.name) && this.imageRes == other.imageRes && this.thumbRes == other.thumbRes && Intrinsics.areEqual(this.mean, other.mean) && Intrinsics.areEqual(this.std, other.std)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Fields fold in order name, imageRes, thumbRes, mean, std, each step multiplying by 31;
        // name hash 2, image 5, thumb 7 gives (2*31+5)*31+7 = 2084 before the arrays are added.
        int nameAndImage = (this.name != null ? this.name.hashCode() : 0) * 31 + this.imageRes;
        int withThumb = nameAndImage * 31 + this.thumbRes;
        int acc = withThumb * 31;

        int result;
        int arrayHash;
        float[] array;
        // A null array contributes 0; otherwise Arrays.hashCode combines its elements in order, so
        // equal contents hash alike.
        meanHash:
        {
            array = this.mean;
            if (this.mean != null) {
                arrayHash = Arrays.hashCode(array);
                if (array != null) {
                    break meanHash;
                }
            }

            arrayHash = 0;
        }

        result = acc + arrayHash;
        // The mean-inclusive result is scaled by 31 again so std takes the lowest position of the
        // sum.
        acc = result * 31;
        stdHash:
        {
            array = this.std;
            if (this.std != null) {
                arrayHash = Arrays.hashCode(array);
                if (array != null) {
                    break stdHash;
                }
            }

            arrayHash = 0;
        }

        result = acc + arrayHash;
        return result;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the float values, so filters with the same array contents print
        // alike.
        return "Filter(name=" + this.name + ", image=" + this.imageRes + ", thumb=" + this.thumbRes + ", mean=" + Arrays.toString(this.mean) + ", std=" + Arrays.toString(this.std) + ")";
    }

    public Filter(String name, int imageRes, int thumbRes, float[] mean, float[] std) {
        super();
        // name, mean and std must be non-null; a null throws before any field is set.
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(mean, "mean");
        Intrinsics.checkParameterIsNotNull(std, "std");
        this.name = name;
        this.imageRes = imageRes;
        this.thumbRes = thumbRes;
        this.mean = mean;
        this.std = std;
    }

    public Filter(String name, int imageRes, int thumbRes) {
        // mean and std default to new arrays of three zeros.
        this(name, imageRes, thumbRes, new float[3], new float[3]);
    }

    // Default-argument constructor: mask bits 8 and 16 replace mean and std with zeroed arrays of three.
    public Filter(String name, int imageRes, int thumbRes, float[] mean, float[] std, int mask, DefaultConstructorMarker marker) {
        // FilterJsonKt passes mask 24, which sets both bits, so its null arrays become zeroed
        // ones; mask 0 keeps the given arrays.
        this(name, imageRes, thumbRes, (mask & 8) != 0 ? new float[3] : mean, (mask & 0x10) != 0 ? new float[3] : std);
    }
}
