package com.syviza.teleport.filter;

import android.widget.ImageView;

import kotlin.e.b.n;

public final class FilterImageUtilsKt {
    /**
     * The image for resId reaches the view through BlurImageTarget, with rounded corners.
     */
    public static final void loadBlurredImage(ImageView imageView, int resId) {
        n.b(imageView, "view");
        c.c.a.c_2<Integer> request = c.c.a.k.b(imageView.getContext()).a(Integer.valueOf(resId)).h();
        request.e();
        request.a(new BlurImageTarget(imageView, imageView));
    }
}
