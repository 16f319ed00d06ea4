/*
 * Contract between the filter screen and its presenter. It supplies the background, hair colour
 * and skin colour filter lists, tracks the selected filter and the collage slots, and runs the
 * save and share actions. Default methods map the generic names used by pages and buttons onto
 * these specific calls. DefaultImpls fills in default arguments from a bit mask, where each set
 * bit marks an omitted parameter.
 */
package com.syviza.teleport.filter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.syviza.teleport.core.Presenter;
import com.syviza.teleport.filter2.Filter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface FilterPresenter extends Presenter<FilterView> {
    void setForegroundPixels(int[] pixels);

    void pickBackgroundImage();

    void goBack();

    void shareToFacebook();

    List<Filter> getBackgroundFilters();

    ArrayList<Filter> getCollageList();

    List<Filter> getHairColorFilters();

    long getCurrentMode();

    Filter getFilter();

    List<Function1<Filter, Unit>> getFilterListeners();

    List<Filter> getSkinColorFilters();

    Filter getSkinColorFilter();

    List<Filter> getSelectedFilters();

    ArrayList<Filter> getCollage2Filters();

    ArrayList<Filter> getCollage3Filters();

    Filter getHairColorFilter();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPageChanged(long mode, boolean force);

    void onHairCollage(int collageMode);

    void previewFilter(Filter filter);

    void setSkinColorFilter(Filter filter);

    void shareToInstagram();

    void replaceCollageFilter(Filter filter);

    void saveImage();

    void shareWithChooser();

    void setBackgroundFilter(Filter filter);

    void selectCollageSlot(int index);

    void setHairColorFilter(Filter filter);

    void applyBackgroundFilter(Filter filter);

    void setIntensity(float intensity);

    void showBitmap(Bitmap bitmap);

    void showImageUri(Uri uri);

    void updateFilter(Filter filter);

    /**
     * Suspend-style signature. The result reaches the continuation, and the returned Object is
     * either the value or the coroutine suspension marker.
     */
    Object mergeImage(boolean save, Continuation<? super String> continuation);

    int getSelectedIndex();

    /**
     * Mask 2 marks force as omitted, so it becomes false.
     */
    default void onPageChanged(long mode) {
        DefaultImpls.onPageChanged(this, mode, false, 2, null);
    }

    /**
     * Mask 1 marks collageMode as omitted, so it becomes 2.
     */
    default void onHairCollage() {
        DefaultImpls.onHairCollage$default(this, 0, 1, null);
    }

    /**
     * Returns a new ArrayList on every call. Adding or removing items in it leaves the presenter's
     * selected list as it is, though the Filter objects are shared.
     */
    default ArrayList<Filter> getPendingFilters() {
        return new ArrayList<>(getSelectedFilters());
    }

    // The hair colour page: its pending filter is the selected hair colour.
    default Filter getPendingFilter() {
        return getHairColorFilter();
    }

    /**
     * The generic setter goes to the background filter.
     */
    default void setFilter(Filter filter) {
        setBackgroundFilter(filter);
    }

    // The skin colour page lists the skin colours; choosing one starts the skin job.
    default List<Filter> getCategories() {
        return getSkinColorFilters();
    }

    default Filter getPendingCategory() {
        return getSkinColorFilter();
    }

    /**
     * The two category setters lead to different calls. setPendingCategory goes to updateFilter,
     * while updateCategory goes to setSkinColorFilter.
     */
    default void setPendingCategory(Filter filter) {
        updateFilter(filter);
    }

    default void updateCategory(Filter filter) {
        setSkinColorFilter(filter);
    }

    // The binding's buttons: save, share to Instagram, to Facebook, through the chooser, and back.
    default void onFabButtonClicked() {
        saveImage();
    }

    default void onFirstFabClicked() {
        shareToInstagram();
    }

    default void onSecondFabClicked() {
        shareToFacebook();
    }

    default void onThirdFabClicked() {
        shareWithChooser();
    }

    default void onBackImageClicked() {
        goBack();
    }

    public final class DefaultImpls {
        /**
         * A non-null obj marks a super call, which is rejected. Bit 2 covers the flag. For
         * example, (p, 5, true, 2, null) calls onPageChanged(5, false).
         */
        public static void onPageChanged(FilterPresenter filterPresenter, long mode, boolean flag, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onPageChanged");
            }
            if ((mask & 2) != 0) {
                flag = false;
            }
            filterPresenter.onPageChanged(mode, flag);
        }

        public static Object mergeImage$default(FilterPresenter filterPresenter, boolean flag, Continuation continuation, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: mergeImage");
            }
            // Here bit 1 covers the flag, because it is mergeImage's first parameter.
            if ((mask & 1) != 0) {
                flag = false;
            }
            return filterPresenter.mergeImage(flag, continuation);
        }

        public static void onHairCollage$default(FilterPresenter filterPresenter, int collageMode, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onHairCollage");
            }
            // Bit 1 covers collageMode, which then defaults to 2.
            if ((mask & 1) != 0) {
                collageMode = 2;
            }
            filterPresenter.onHairCollage(collageMode);
        }
    }
}
