package com.syviza.teleport.utils;

import java.lang.ref.WeakReference;

import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/**
 * This class wraps a reference type in a {@link java.lang.ref.WeakReference} making it a
 * weak reference.
 */

public final class WeakProperty<T> implements ReadWriteProperty<Object, T> {

	/** The weak reference */
	private WeakReference<T> ref;

	public WeakProperty(T initializer) {
        WeakReference<T> weakRef2;
        // A null input leaves ref itself null rather than a WeakReference holding null, so ref
        // needs a null check as well as get().
        if (initializer != null) {
            weakRef2 = new WeakReference<T>(initializer);
        } else {
            weakRef2 = null;
        }
        ref = weakRef2;
	}

	@Override
	public T getValue(Object thisRef, KProperty<?> property) {
		return ref != null ? ref.get() : null;
	}

	@Override
	public void setValue(Object thisRef, KProperty<?> property, T value) {
		ref = value != null ? new WeakReference<T>(value) : null;
	}
}
