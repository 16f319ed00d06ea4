package com.syviza.teleport.utils;

/**
 * This file contains helpers for creating WeakRef typed objects
 */

public final class WeakRefs {

	/**
	 * Weak property helper
	 *
	 * @param $this$weakRef the object to reference weakly
	 */
	public static final <T> WeakProperty<T> weakRef(T $this$weakRef) {
		return new WeakProperty<T>($this$weakRef);
	}

	/**
	 * Default-argument bridge for {@link #weakRef}: bit 1 of the mask selects the default null value
	 */
	public static WeakProperty weakRef$default(Object value, int mask, Object marker) {
		// When bit 1 is set, value is ignored and null is passed, giving a WeakProperty with a
		// null ref. marker is ignored.
		return weakRef((mask & 1) != 0 ? null : value);
	}
}
