package com.syviza.teleport.layout;

/**
 * Common type for segmentation implementations.
 */
public interface Segmenter<T, V> {
}
