package com.syviza.teleport.filter;

import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

public final class FilterImageUtilsKt {
    /**
     * The image for resId reaches the view through RoundedImageTarget, with rounded corners.
     */
    public static final void loadRoundedImage(ImageView imageView, int resId) {
        Intrinsics.checkParameterIsNotNull(imageView, "view");
        com.bumptech.glide.BitmapTypeRequest<Integer> request = GlideRequestsKt.loadBitmap(imageView.getContext(), Integer.valueOf(resId));
        request.centerCrop();
        request.into(new RoundedImageTarget(imageView, imageView));
    }
}
