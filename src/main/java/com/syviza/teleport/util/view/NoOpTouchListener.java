/*
 * Shared touch listener that consumes nothing: returning false lets each event go on to the view's
 * own handling.
 */
package com.syviza.teleport.util.view;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements View.OnTouchListener {

    public static final NoOpTouchListener instance = new NoOpTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
