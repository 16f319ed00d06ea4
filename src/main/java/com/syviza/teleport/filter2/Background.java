/*
 * Value holder pairing a background of any type with a blur flag; two instances are equal when
 * their backgrounds are equal and their flags match, and the hash combines the same two fields.
 */
package com.syviza.teleport.filter2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Background<T> {

    private final T background;

    private final boolean isBlur;

    public final T getBackground() {
        return this.background;
    }

    public final boolean isBlur() {
        return this.isBlur;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Background) {
                Background other = (Background) o;
                if (Intrinsics.areEqual(this.background, other.background) && this.isBlur == other.isBlur) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // A null background hashes as 0; background hash 5 with isBlur true gives 5*31+1 = 156.
        int result = (this.background != null ? this.background.hashCode() : 0) * 31;
        boolean blur = isBlur;
        int result1 = blur ? 1 : 0;
        return result + result1;
    }

    @Override
    public String toString() {
        return "Background(background=" + this.background + ", isBlur=" + this.isBlur + ")";
    }

    public Background(T background, boolean isBlur) {
        super();
        this.background = background;
        this.isBlur = isBlur;
    }

    public Background(T background) {
        // Leaves blur off when only the background is given.
        this(background, false);
    }

    // Default-argument constructor: mask bit 2 makes isBlur false.
    public Background(Object background, boolean isBlur, int mask, DefaultConstructorMarker marker) {
        // Other mask bits are ignored: mask 3 still yields false, while mask 0 keeps the passed
        // flag.
        this((T) background, (mask & 2) != 0 ? false : isBlur);
    }
}
