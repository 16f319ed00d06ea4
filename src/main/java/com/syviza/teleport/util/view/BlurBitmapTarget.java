/*
 * Glide target of a fixed size that receives the loaded bitmap for a BlurImageView. It stores the
 * bitmap as the view's original, logs its width and height, makes sure a blur bitmap exists and
 * then passes the view's current blur radius to its blur listener, if one is set.
 */
package com.syviza.teleport.util.view;

import android.graphics.Bitmap;

import com.syviza.teleport.utils.LogUtils;

public final class BlurBitmapTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {

    final BlurImageView view;

    BlurBitmapTarget(BlurImageView view, int width, int height) {
        super(width, height);
        this.view = view;
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
        view.setOriginalBitmap(resource);
        LogUtils.debug(this, new StringBuilder()
                .append("Original bitmap ")
                .append(view.getOriginalBitmap() != null ? view.getOriginalBitmap().getWidth() : null)
                .append(' ')
                .append(view.getOriginalBitmap() != null ? view.getOriginalBitmap().getHeight() : null).toString());
        // Only the first delivery creates the blur bitmap, as an immutable ARGB_8888 copy of the
        // original; later loads keep the existing one.
        if (view.getBlurBitmap() == null) {
            view.setBlurBitmap(view.getOriginalBitmap().copy(Bitmap.Config.ARGB_8888, false));
        }
        kotlin.jvm.functions.Function1<Integer, kotlin.Unit> listener = view.getBlurListener();
        if (listener != null) {
            kotlin.Unit invoke = listener.invoke(view.getBlurRadius());
        }
    }
}
