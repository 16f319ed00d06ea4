package com.syviza.teleport.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import kotlin.jvm.internal.Intrinsics;

/**
 * Sets the bitmap handed to setResource on view as a rounded drawable with a fixed 25 px corner radius.
 */
public final class RoundedImageTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {
    final ImageView view;

    /**
     * loadRoundedImage passes the same view for both arguments.
     */
    RoundedImageTarget(ImageView imageView, ImageView imageView2) {
        super(imageView2);
        this.view = imageView;
    }

    @Override
    protected void setResource(Bitmap bitmap) {
        Context context = this.view.getContext();
        Intrinsics.checkExpressionValueIsNotNull((Object) context, "view.context");
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        drawable.setCornerRadius(25.0f);
        this.view.setImageDrawable(drawable);
    }
}
