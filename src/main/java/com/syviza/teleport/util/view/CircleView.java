/*
 * Draws one dot whose bounding square sits at the view's top-left corner, so setX and setY place
 * the corner of that square. The radius comes lazily from CircleRadiusProvider, so resources are
 * read only on first use. The constructor sets the pivot to the dot's centre, so scale animations
 * grow and shrink the dot in place.
 */
package com.syviza.teleport.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

/** A single filled dot drawn with {@link #getPaint()}. */
public final class CircleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final kotlin.Lazy circleRadiusDelegate = kotlin.LazyKt.lazy(new CircleRadiusProvider(this));

    // Kotlin default-arguments constructor
    public CircleView(Context context, AttributeSet attrs, int defStyleAttr, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Bit 2 of mask turns attrs into null and bit 4 turns defStyleAttr into 0; ProgressView
        // passes 6, so both defaults apply.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final Paint getPaint() { return paint; }

    public final float getCircleRadius() {
        kotlin.Lazy delegate = circleRadiusDelegate;
        kotlin.reflect.KProperty property = propertyDelegates[0];
        return ((Number) delegate.getValue()).floatValue();
    }

    static final kotlin.reflect.KProperty[] propertyDelegates;

    static {
        kotlin.reflect.KProperty[] properties = new kotlin.reflect.KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CircleView.class), "circleRadius", "getCircleRadius()F");
        Reflection.property1(property);
        properties[0] = property;
        propertyDelegates = properties;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            // Centre (r, r) with radius r fits the dot exactly in the square from (0, 0) to (2r,
            // 2r).
            canvas.drawCircle(getCircleRadius(), getCircleRadius(), getCircleRadius(), paint);
            return;
        }
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initializers have already run at this point, so the lazy radius can be read here;
        // ProgressView later sets its own colour on the paint.
        paint.setColor(Color.RED);
        setPivotX(getCircleRadius());
        setPivotY(getCircleRadius());
    }
}
