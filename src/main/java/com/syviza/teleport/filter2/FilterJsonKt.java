/*
 * Builds a Filter from a JSON object, resolving its image and thumb names to drawable ids in the
 * app's resource package. When the object has a mean key, the first three numbers of the mean and
 * std arrays are read as floats; otherwise both arrays become three zeros.
 */
package com.syviza.teleport.filter2;

import android.content.res.Resources;

import com.syviza.teleport.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FilterJsonKt {

    public static final Filter toFilter(JSONObject json, Resources resources) throws JSONException {
        Intrinsics.checkParameterIsNotNull(json, "$this$toFilter");
        Intrinsics.checkParameterIsNotNull(resources, "resources");
        // The package owning filter_container is used as the package for the drawable lookups.
        String pkg = resources.getResourcePackageName(R.id.filter_container);
        // optString yields an empty string for a missing key, so name is never null.
        String joString = json.optString("name");
        // getIdentifier returns 0 when no drawable has that name, and the Filter keeps the 0.
        int imageRes = resources.getIdentifier(json.optString("image"), "drawable", pkg);
        int thumbRes = resources.getIdentifier(json.optString("thumb"), "drawable", pkg);
        Filter filter;
        // Only mean is tested: if mean exists but std is missing, getJSONArray("std") throws
        // JSONException.
        if (json.has("mean")) {
            JSONArray jArray = json.getJSONArray("mean");
            JSONArray jArray0 = json.getJSONArray("std");
            // Reads the values at indices 0..2 of each array.
            Iterable<Integer> meanIndices = new IntRange(0, 2);
            Collection<Float> meanValues = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(meanIndices, 10));
            Iterator<Integer> meanIterator = meanIndices.iterator();

            // getDouble throws JSONException when an array has fewer than three entries or a
            // non-numeric one; entries past index 2 are ignored.
            while (meanIterator.hasNext()) {
                int it = ((IntIterator) meanIterator).nextInt();
                Float value = (float) jArray.getDouble(it);
                meanValues.add(value);
            }

            // A mean of [0.5, 0.4, 0.3, 9] gives {0.5, 0.4, 0.3}.
            float[] mean = CollectionsKt.toFloatArray(meanValues);
            Iterable<Integer> stdIndices = new IntRange(0, 2);
            Collection<Float> stdValues = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(stdIndices, 10));
            Iterator<Integer> stdIterator = stdIndices.iterator();

            while (stdIterator.hasNext()) {
                int it = ((IntIterator) stdIterator).nextInt();
                Float value = (float) jArray0.getDouble(it);
                stdValues.add(value);
            }

            float[] std = CollectionsKt.toFloatArray(stdValues);
            Intrinsics.checkExpressionValueIsNotNull(joString, "name");
            filter = new Filter(joString, imageRes, thumbRes, mean, std);
        } else {
            Intrinsics.checkExpressionValueIsNotNull(joString, "name");
            filter = new Filter(joString, imageRes, thumbRes, (float[]) null, (float[]) null, 24, (DefaultConstructorMarker) null);
        }

        return filter;
    }
}
