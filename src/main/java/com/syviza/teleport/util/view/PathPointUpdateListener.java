/*
 * Per-frame animator callback that moves a CircleView along a path. The animated fraction picks a
 * distance along the path's length, and the view's top-left corner is set to the point found
 * there. One two-element buffer is reused on every frame.
 */
package com.syviza.teleport.util.view;

import android.animation.ValueAnimator;
import android.graphics.PathMeasure;

import kotlin.jvm.internal.Intrinsics;

final class PathPointUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final CircleView circleView;
    final PathMeasure pathMeasure;
    final float[] pathPoint;

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        float fraction = it.getAnimatedFraction();
        // A fraction of 0.25 on a path 400 px long gives the point 100 px along it; no tangent is
        // requested.
        pathMeasure.getPosTan(fraction * pathMeasure.getLength(), pathPoint, null);
        circleView.setX(pathPoint[0]);
        circleView.setY(pathPoint[1]);
    }

    PathPointUpdateListener(CircleView circleView, PathMeasure pathMeasure, float[] pathPoint) {
        this.circleView = circleView;
        this.pathMeasure = pathMeasure;
        this.pathPoint = pathPoint;
    }
}
