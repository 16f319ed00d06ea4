/*
 * Touch handler for a CollageImageView that selects the picture rectangle under the finger,
 * reports that rectangle's index to the view's listener and redraws the view.
 */
package com.syviza.teleport.util.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

final class CollageTouchListener implements View.OnTouchListener {

    final CollageImageView view;

    @Override
    public final boolean onTouch(View touchedView, MotionEvent event) {
        int[] location = new int[2];
        touchedView.getLocationOnScreen(location);
        Intrinsics.checkExpressionValueIsNotNull(event, "event");
        // Raw screen coordinates minus the view's on-screen position give view-local coordinates;
        // the int casts below truncate them.
        float x = event.getRawX() - (float) location[0];
        float y = event.getRawY() - (float) location[1];
        Iterator iterator = view.getPictures().iterator();
        // Every rectangle is checked, so where rectangles overlap, each hit notifies the listener
        // and the last hit in list order stays selected.
        while (iterator.hasNext()) {
            Rect rect = (Rect) iterator.next();
            if (rect.contains((int) x, (int) y)) {
                view.setSelectedRect(rect);
                kotlin.jvm.functions.Function1<Integer, kotlin.Unit> listener = view.getListener();
                if (listener != null) {
                    // indexOf returns the first equal Rect, so rectangles with duplicate
                    // coordinates report the first index.
                    kotlin.Unit invoke = listener.invoke(view.getPictures().indexOf(rect));
                }
                view.invalidate();
            }
        }
        // Consuming every event keeps move events coming, so the selection follows a drag.
        return true;
    }

    CollageTouchListener(CollageImageView view) {
        this.view = view;
    }
}
