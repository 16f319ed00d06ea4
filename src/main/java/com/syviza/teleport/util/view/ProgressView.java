/*
 * Builds a spinner from ten centred ring layouts of six CircleView dots each and drives them with
 * animators that repeat forever. buildCircles runs from the constructor. For each dot it creates a
 * path animator, which moves the dot round an arc through PathPointUpdateListener, and a scale
 * animator; each ring also gets one scale animator, and all of these go into items.
 * pauseAnimations and resumeAnimations walk items, and detaching cancels and clears it. One shared
 * LayerTypeAnimatorListener switches the view to a hardware layer when any animator starts and
 * back when any ends.
 */
package com.syviza.teleport.util.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.syviza.teleport.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

/** Progress indicator made of rings of animated dots. */
public final class ProgressView extends FrameLayout {

    private final int circleCount = 10;
    private final int circleDots = 6;
    private final float ratio = (1f / 7.5f);
    private final kotlin.Lazy outerRadiusDelegate = kotlin.LazyKt.lazy(new OuterRadiusProvider(this));
    /**
     * Field initializers run in order, so this must stay below outerRadiusDelegate. It is the
     * outer radius times 1/7.5, about 0.133 of it.
     */
    private final float innerRadius = (getOuterRadius() * ratio);
    private final long animDuration = 2500L;
    /**
     * Holds every animator of the current build: each ring adds six dots times two animators plus
     * one of its own, so there are 13 × 10 = 130 after buildCircles.
     */
    private final List<Animator> items = new ArrayList();
    private final AnimatorListenerAdapter listener = new LayerTypeAnimatorListener(this);

    // Kotlin default-arguments constructor
    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Bit 2 of mask turns attrs into null and bit 4 turns defStyleAttr into 0; the one- and
        // two-argument constructors pass 6 and 4.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * The animators repeat forever; this stops them for a while, and detaching ends them.
     */
    public final void pauseAnimations() {
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            ((Animator) iterator.next()).pause();
        }
    }

    /**
     * Resumes animators paused by pauseAnimations; after detaching, items is empty, so this does
     * nothing.
     */
    public final void resumeAnimations() {
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            ((Animator) iterator.next()).resume();
        }
    }

    private void cancelAnimations() {
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            ((Animator) iterator.next()).cancel();
        }
        // Clearing after cancelling means a later pause, resume or rebuild touches only the
        // animators of the current build.
        items.clear();
    }

    /** The animators repeat forever, so they end with the view's window. */
    @Override
    protected void onDetachedFromWindow() {
        // Cancelling an animator also runs its end callbacks, so the shared listener drops the
        // hardware layer.
        cancelAnimations();
        super.onDetachedFromWindow();
    }

    public final void buildCircles() {
        // Drops the views and animators of an earlier build before new ones are added.
        removeAllViews();
        cancelAnimations();
        // Colour step per dot is 1/(10 × 6) = 1/60, so the 60 dots, in build order across the
        // rings, take offsets 0, 1/60, … 59/60.
        float step = 1f / (circleCount * circleDots);
        // This is the same dimension CircleView uses as its dot radius, which lets the layout size
        // below leave room for a dot at any point of the arc.
        float padding = getResources().getDimension(R.dimen.padding);
        int circleCount = this.circleCount;
        float offset = 0f;
        for (int i = 0; i < circleCount; i++) {
            Context context = getContext();
            FrameLayout circleLayout = new FrameLayout(context);
            // Square of side 2 × (outerRadius + padding). Arc points lie on a circle of radius
            // outerRadius centred at (outerRadius, outerRadius), and each dot's centre is offset
            // from its top-left by padding, so the ring's centre falls at the layout's centre.
            LayoutParams layoutParams = new LayoutParams((int) (2 * (getOuterRadius() + padding)), (int) (2 * (getOuterRadius() + padding)));
            layoutParams.gravity = Gravity.CENTER;
            // Lets dots scaled up to 3× and ring layouts draw outside their bounds.
            setClipToPadding(false);
            setClipChildren(false);
            circleLayout.setLayoutParams(layoutParams);
            addView(circleLayout);
            // Duration factor 1 / (1 − i/15): ring 0 gets 1, so 2500 ms per lap, and ring 9 gets
            // 1/0.4 = 2.5, so 6250 ms per lap.
            float circleScale = 1f / (1f - (float) i / (1.5f * circleCount));
            int circleDots = this.circleDots;
            for (int i2 = 0; i2 < circleDots; i2++) {
                Context context2 = getContext();
                Intrinsics.checkExpressionValueIsNotNull(context2, "context");
                // Mask 6 makes CircleView take null attrs and style 0.
                CircleView circle = new CircleView(context2, null, 0, 6, null);
                // The colour uses offset before it is advanced below, so the first dot gets
                // colorAt(0).
                circle.getPaint().setColor(colorAt(offset));
                Path path = new Path();
                // Integer start angle: 360 / 6 × i2 gives 0, 60, … 300 degrees, spreading the six
                // dots evenly round the ring.
                int angle = 360 / circleDots * i2;
                float f = getOuterRadius();
                offset += step;
                // A 359-degree arc on the circle of radius outerRadius centred at (outerRadius,
                // outerRadius), starting at this dot's angle.
                path.arcTo(circleBounds(f, getOuterRadius(), getOuterRadius()), angle, 359f);
                ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
                // Control points (0,0) and (1,1) make the curve y = x, so the fraction read by
                // PathPointUpdateListener grows evenly with time.
                animator.setInterpolator(androidx.core.view.animation.PathInterpolatorCompat.create(0f, 0f, 1f, 1f));
                Intrinsics.checkExpressionValueIsNotNull(animator, "animator");
                // Each dot gets its own PathMeasure and point buffer, so the update listeners
                // share no state.
                animator.addUpdateListener(new PathPointUpdateListener(circle, new PathMeasure(path, false), new float[2]));
                animator.setRepeatCount(ValueAnimator.INFINITE);
                // Lengthened per ring by circleScale, for example to 6250 ms for ring 9.
                animator.setDuration((long) (animDuration * circleScale));
                // Computes 0.4 / (innerRadius / outerRadius) = 0.4 × 7.5 = 3.0, so each dot pulses
                // between 0.4× and 3× about its centre pivot.
                float scale = 0.4f * (1f / (innerRadius / getOuterRadius()));
                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0.4f, scale);
                PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0.4f, scale);
                ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(circle, pvhX, pvhY);
                Intrinsics.checkExpressionValueIsNotNull(animator2, "animator2");
                animator2.setRepeatCount(ValueAnimator.INFINITE);
                animator2.setDuration((long) animDuration);
                // REVERSE makes each pass alternate between growing and shrinking.
                animator2.setRepeatMode(ValueAnimator.REVERSE);
                animator.addListener(listener);
                animator2.addListener(listener);

                // Start the scale animation at a phase set by the ring's index
                animator.start();
                animator2.start();
                // The offset is animDuration × 42 × i/10: ring 1 gets 10500 ms, which is four
                // whole 2500 ms passes plus 500 ms, so it starts 0.2 of the way into a growing
                // pass; ring 0 starts at 0.
                animator2.setCurrentPlayTime((long) (animDuration * 42 * ((float) i / circleCount)));

                items.add(animator);
                items.add(animator2);
                // The dot's position within circleLayout comes from setX and setY in its path
                // listener.
                circleLayout.addView(circle);
            }
            // Ring layouts shrink from 1× to about 0.133× and back, about their default centre
            // pivot.
            float innerScale = innerRadius / getOuterRadius();
            PropertyValuesHolder pvhIX = PropertyValuesHolder.ofFloat("scaleX", 1f, innerScale);
            PropertyValuesHolder pvhIY = PropertyValuesHolder.ofFloat("scaleY", 1f, innerScale);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(circleLayout, pvhIX, pvhIY);
            Intrinsics.checkExpressionValueIsNotNull(animator, "animator");
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setDuration(animDuration);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.addListener(listener);
            animator.start();
            // Uses the same phase offset as the scale animators of this ring's dots.
            animator.setCurrentPlayTime((long) (animDuration * 42 * ((float) i / circleCount)));
            items.add(animator);
        }
    }

    /**
     * Mixes each channel linearly, alpha included: amount 0 gives colorFrom and amount 1 gives
     * colorTo.
     */
    private int blendColors(int colorFrom, int colorTo, float amount) {
        return Color.argb(
                lerpInt(Color.alpha(colorFrom), Color.alpha(colorTo), amount),
                lerpInt(Color.red(colorFrom), Color.red(colorTo), amount),
                lerpInt(Color.green(colorFrom), Color.green(colorTo), amount),
                lerpInt(Color.blue(colorFrom), Color.blue(colorTo), amount));
    }

    /**
     * The cast truncates toward zero: lerpInt(255, 0, 0.1) = (int) 229.5 = 229.
     */
    private int lerpInt(int a, int b, float amount) {
        return (int) (a + (amount * (b - a)));
    }

    /**
     * x is not rescaled per half. Below 0.5, start1 is mixed toward start2 by x, so that half only
     * gets as far as midway; from 0.5 on, start2 is mixed toward end3 by x, starting midway
     * between them.
     */
    public final int colorAt(float x) {
        int gradientStart;
        int gradientEnd;
        if (x < 0.5f) {
            gradientStart = ContextCompat.getColor(getContext(), R.color.gradient_startx1);
            gradientEnd = ContextCompat.getColor(getContext(), R.color.gradient_startx2);
        } else {
            gradientStart = ContextCompat.getColor(getContext(), R.color.gradient_startx2);
            gradientEnd = ContextCompat.getColor(getContext(), R.color.gradient_endx3);
        }
        // The result then moves 10% toward fully transparent white, which lowers alpha too: an
        // opaque 255 becomes 229.
        return blendColors(blendColors(gradientStart, gradientEnd, x), 0x00FFFFFF, 0.1f);
    }

    /**
     * Returns the square bounds of the circle of the given radius centred at (x, y).
     */
    private RectF circleBounds(float x, float y, float radius) {
        return new RectF(x - radius, y - radius, x + radius, y + radius);
    }

    /**
     * Resolved once, on the first call, from R.dimen.width through OuterRadiusProvider; that first
     * call comes from the innerRadius initializer.
     */
    public final float getOuterRadius() {
        kotlin.Lazy delegate = outerRadiusDelegate;
        kotlin.reflect.KProperty property = propertyDelegates[0];
        return ((Number) delegate.getValue()).floatValue();
    }

    public final float getRatio() {
        return ratio;
    }

    public final float getInnerRadius() {
        return innerRadius;
    }

    public final long getAnimDuration() {
        return animDuration;
    }

    public final int getCircleCount() { return circleCount; }

    public final int getCircleDots() { return circleDots; }

    /**
     * Returns the live list itself; buildCircles and detaching clear it.
     */
    public final List<Animator> getItems() {
        return items;
    }

    public final AnimatorListenerAdapter getListener() {
        return listener;
    }

    static final kotlin.reflect.KProperty[] propertyDelegates;

    static {
        kotlin.reflect.KProperty[] properties = new kotlin.reflect.KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProgressView.class), "outerRadius", "getOuterRadius()F");
        Reflection.property1(property);
        properties[0] = property;
        propertyDelegates = properties;
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after all field initializers, so items, listener and both radii are ready; the
        // animators start at once.
        buildCircles();
    }

    public ProgressView(Context context) {
        this(context, null, 0, 6, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }
}
