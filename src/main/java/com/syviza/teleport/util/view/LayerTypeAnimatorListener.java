/*
 * Animator callback shared by ProgressView's animators. It renders the view through a hardware
 * layer when an animation starts and removes the layer when one ends.
 */
package com.syviza.teleport.util.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class LayerTypeAnimatorListener extends AnimatorListenerAdapter {

    final ProgressView view;

    LayerTypeAnimatorListener(ProgressView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setLayerType(View.LAYER_TYPE_NONE, null);
        super.onAnimationEnd(animation);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        super.onAnimationStart(animation);
    }
}
