package com.syviza.teleport.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import kotlin.e.b.n;

/**
 * Sets the bitmap handed to a(...) on view as a rounded drawable with a fixed 25 px corner radius.
 */
public final class BlurImageTarget extends c.c.a.h.b.b_2 {
    final ImageView view;

    /**
     * loadBlurredImage passes the same view for both arguments.
     */
    BlurImageTarget(ImageView imageView, ImageView imageView2) {
        super(imageView2);
        this.view = imageView;
    }

    @Override
    protected void a(Bitmap bitmap) {
        Context context = this.view.getContext();
        n.a((Object) context, "view.context");
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        drawable.setCornerRadius(25.0f);
        this.view.setImageDrawable(drawable);
    }
}
