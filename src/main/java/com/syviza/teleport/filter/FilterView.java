/*
 * View contract that the filter presenter drives. It shows images and backgrounds, toggles
 * progress, loading and toolbar, switches collage mode, and starts cropping, picking and sharing.
 * Default methods forward generic names to specific calls. DefaultImpls fills omitted arguments
 * from a bit mask, as on the presenter side.
 */
package com.syviza.teleport.filter;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.syviza.teleport.core.BaseView;
import com.syviza.teleport.filter2.Background;
import com.syviza.teleport.util.view.CollageImageView;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface FilterView extends BaseView {
    void enableCollageMode(boolean enabled, int collageMode);

    AppCompatActivity getActivity();

    Background<Object> getPendingResult();

    Uri getSourceImageUri();

    Integer getSelectedPosition();

    CollageImageView.CollageImageViewState getState();

    void openImagePicker();

    boolean isProgressVisible();

    void launchShareIntent(File file, String text);

    void runAction(Function0<Unit> action);

    void runAfterHashtagDialog(Function0<Unit> task);

    void setBlurAmount(float amount);

    void setImage(Bitmap bitmap);

    void showProgress(boolean show);

    void startCrop(Uri uri);

    void setProgressVisible(boolean visible);

    void setToolbarVisible(boolean visible);

    void showSavedToast();

    /**
     * There are two background setters. The setBackground default below uses showBackground, not
     * setBackgroundSource.
     */
    void setBackgroundSource(Background<? extends Object> result);

    void showBackground(Background<? extends Object> background);

    void setLoading(boolean loading);

    /**
     * With no argument, loading is switched on.
     */
    default void setLoading() {
        setLoading(true);
    }

    default void setBackground(Background<? extends Object> background) {
        showBackground(background);
    }

    /**
     * The generic background getter returns the pending result.
     */
    default Background<Object> getBackground() {
        return getPendingResult();
    }

    // Busy while the loading panel is shown.
    default boolean isBusy() {
        return isProgressVisible();
    }

    /**
     * Mask 2 marks collageMode as omitted, so it becomes 2.
     */
    default void enableCollageMode(boolean enabled) {
        DefaultImpls.enableCollageMode$default(this, enabled, 0, 2, null);
    }

    public final class DefaultImpls {
        /**
         * A non-null obj marks a super call and is rejected. Otherwise each set mask bit replaces
         * the matching parameter with its default.
         */
        public static void enableCollageMode$default(FilterView filterView, boolean enabled, int collageMode, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: enableCollageMode");
            }
            if ((mask & 2) != 0) {
                collageMode = 2;
            }
            filterView.enableCollageMode(enabled, collageMode);
        }

        public static void launchShareIntent$default(FilterView filterView, File file, String text, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: launchShareIntent");
            }
            if ((mask & 2) != 0) {
                // Bit 2 covers text, which defaults to null.
                text = null;
            }
            filterView.launchShareIntent(file, text);
        }

        public static void showProgress$default(FilterView filterView, boolean flag, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showProgress");
            }
            // showProgress defaults flag to true, unlike the false defaults on the presenter side.
            if ((mask & 1) != 0) {
                flag = true;
            }
            filterView.showProgress(flag);
        }
    }
}
