/*
 * Randomly reorders a list in place by swapping each position with a random one.
 */
package com.syviza.teleport.utils;

import java.util.List;
import java.util.Random;

/**
 * Utility class for manipulating lists
 */

public final class ListUtils {

    /** Shuffle list items in place */
    public static final <T> List<T> shuffle(List<T> $this$shuffle) {
        int j;
        Random rnd = new Random();
        for (int i = 0; i < $this$shuffle.size(); i++) {
            // j ranges over the whole list, including i. The list must support set, and the same
            // instance is returned.
            j = rnd.nextInt($this$shuffle.size());
            T obj = $this$shuffle.get(i);
            $this$shuffle.set(i, $this$shuffle.get(j));
            $this$shuffle.set(j, obj);
        }
        return $this$shuffle;
    }

}
