/*
 * Loads filter lists from JSON asset files and caches each parsed list under its file name. Later
 * calls for the same file return the cached list. The default, hair colour and skin colour getters
 * all share one pattern: check the cache, otherwise parse the asset through loadFilterFile.
 * pickRandomFilters builds a fresh random subset from the hair colour list.
 */
package com.syviza.teleport.filter;

import android.content.res.Resources;

import com.syviza.teleport.filter2.Filter;
import com.syviza.teleport.filter2.FilterJsonKt;
import com.syviza.teleport.utils.ListUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FilterListLoader {
    public static final Companion Companion = new Companion();
    /**
     * Asset file names, relative to the assets root. They double as the cache keys.
     */
    private static String defaultFileName = "bg.json";
    private static String hairColorFileName = "haircolor_bg.json";
    private static String skinColorFileName = "skincolor_bg.json";
    /**
     * Filled only by loadFilterFile, after a file has parsed in full. A failed parse leaves no
     * entry, so the next call tries the file again.
     */
    private final HashMap<String, List<Filter>> filterCache;
    private final String packageName;
    private final Resources resources;

    public static final class Companion {
        private Companion() {
        }
    }

    public FilterListLoader(Resources resources, String packageName) {
        Intrinsics.checkParameterIsNotNull(resources, "resources");
        Intrinsics.checkParameterIsNotNull(packageName, "packageName");
        this.resources = resources;
        this.packageName = packageName;
        this.filterCache = new HashMap<>();
    }

    public final List<Filter> loadDefaultFilters() {
        // containsKey then get. The value is never null, because loadFilterFile only stores a new
        // list.
        if (this.filterCache.containsKey(defaultFileName)) {
            List<Filter> list = (List) this.filterCache.get(defaultFileName);
            if (list != null) {
                return list;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        return loadFilterFile(defaultFileName);
    }

    public final List<Filter> loadHairColorFilters() {
        if (this.filterCache.containsKey(hairColorFileName)) {
            List<Filter> list = (List) this.filterCache.get(hairColorFileName);
            if (list != null) {
                return list;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        return loadFilterFile(hairColorFileName);
    }

    /**
     * Reads the same default file as loadDefaultFilters, so the two methods share one cached list
     * instance.
     */
    public final List<Filter> loadBackgroundFilters() {
        if (this.filterCache.containsKey(defaultFileName)) {
            List<Filter> list = (List) this.filterCache.get(defaultFileName);
            if (list != null) {
                return list;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        return loadFilterFile(defaultFileName);
    }

    public final List<Filter> loadSkinColorFilters() {
        if (this.filterCache.containsKey(skinColorFileName)) {
            List<Filter> list = (List) this.filterCache.get(skinColorFileName);
            if (list != null) {
                return list;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        return loadFilterFile(skinColorFileName);
    }

    // Picks 4 hair color filters for collage mode 2, otherwise 9.
    public final List<Filter> pickRandomFilters(int collageMode) {
        // Indices 0 to size-1 are shuffled and the first 4 or 9 are taken, so no filter is picked
        // twice. If there are fewer filters, all are taken. For example, 6 hair filters with a
        // mode other than 2 gives 6. An empty list gives an empty result.
        List loadHairColorFilters = loadHairColorFilters();
        if (collageMode == 2) {
            Iterable iterable = kotlin.collections.CollectionsKt.take(kotlin.collections.CollectionsKt.shuffled(kotlin.ranges.RangesKt.until(0, loadHairColorFilters.size())), 4);
            Collection arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (Object obj : iterable) {
                arrayList.add((Filter) loadHairColorFilters.get(((Number) obj).intValue()));
            }
            // The picks go into a new mutable list, so ListUtils.shuffle works on it and the
            // cached list keeps its order.
            List list = kotlin.collections.CollectionsKt.toMutableList((Collection) arrayList);
            ListUtils.shuffle(list);
            return list;
        }
        // Every mode except 2 takes up to 9.
        Iterable iterable = kotlin.collections.CollectionsKt.take(kotlin.collections.CollectionsKt.shuffled(kotlin.ranges.RangesKt.until(0, loadHairColorFilters.size())), 9);
        Collection arrayList2 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (Object obj2 : iterable) {
            arrayList2.add((Filter) loadHairColorFilters.get(((Number) obj2).intValue()));
        }
        List list = kotlin.collections.CollectionsKt.toMutableList((Collection) arrayList2);
        ListUtils.shuffle(list);
        return list;
    }

    /**
     * Reads the whole asset as UTF-8 text and parses it as a JSON array. Every element must be an
     * object, or getJSONObject throws a JSONException. Each element becomes a Filter in array
     * order.
     */
    private final List<Filter> loadFilterFile(String fileName) {
        try {
            ArrayList arrayList = new ArrayList();
            Reader inputStreamReader = new InputStreamReader(this.resources.getAssets().open(fileName), kotlin.text.Charsets.UTF_8);
            // The reader is wrapped in an 8192-char BufferedReader unless it already is one.
            JSONArray jSONArray = new JSONArray(kotlin.io.TextStreamsKt.readText(inputStreamReader instanceof BufferedReader ? (BufferedReader) inputStreamReader : new BufferedReader(inputStreamReader, 8192)));
            inputStreamReader.close();
            Iterable indices = kotlin.ranges.RangesKt.until(0, jSONArray.length());
            Collection arrayList2 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(indices, 10));
            Iterator it = indices.iterator();
            while (it.hasNext()) {
                arrayList2.add(jSONArray.getJSONObject(((IntIterator) it).nextInt()));
            }
            List<JSONObject> list = (List) arrayList2;
            for (JSONObject jSONObject : list) {
                Intrinsics.checkExpressionValueIsNotNull((Object) jSONObject, "it");
                // Each object becomes a Filter through FilterJsonKt.toFilter, in array order.
                arrayList.add(FilterJsonKt.toFilter(jSONObject, this.resources));
            }
            // The list is stored only after every element has converted, so a bad element anywhere
            // leaves the cache untouched.
            this.filterCache.put(fileName, arrayList);
            return arrayList;
        } catch (Throwable throwable) {
            // Any failure, including IOException from opening the asset and JSONException from
            // parsing, is thrown again as the same object.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
