/*
 * Runnable that, when run, passes its Uri to the blur image view in the activity's binding.
 */
package com.syviza.teleport.filter;

import android.net.Uri;

import com.syviza.teleport.databinding.FilterBindingBase;

import kotlin.jvm.internal.Intrinsics;

final class BlurRunnable implements Runnable {
    final FilterActivity activity;
    final Uri uri;

    @Override
    public final void run() {
        FilterBindingBase binding = FilterActivity.getBinding(this.activity);
        // A null binding at run time ends in a NullPointerException instead of skipping the blur.
        if (binding == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        binding.blurImage.setBlurBitmap(this.uri);
    }

    BlurRunnable(FilterActivity filterActivity, Uri uri) {
        this.activity = filterActivity;
        this.uri = uri;
    }
}
