/*
 * Draws five orange dots around a star image and runs that star's pop-in animation. animateStar
 * plays six animators together on a 300 ms timeline. In the first 100 ms the star image fades in
 * and shrinks from 1.3x; over the next 150 ms the dots move outward and fade in; they then fade
 * out in 50 ms, after which the given Runnable runs. The animators write pointRadius, alpha and
 * drawing, and onDraw reads them on each invalidate. cancelAnimation stops a running set so that
 * no callback follows.
 */
package com.jalnevex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class StarPointContainer extends FrameLayout {
    /**
     * Radians of the point*Degrees values, computed once in initPaint, so changing a degree field
     * later has no effect.
     */
    private float point1Angle;
    private float point2Angle;
    private float point3Angle;
    private float point4Angle;
    private float point5Angle;

    private Paint starPaint;

    private int pointRadius = 0;
    private int maxSize;

    /**
     * Directions of the five dots in degrees, clockwise from the positive x axis because canvas y
     * points down; 90 is straight below the centre.
     */
    private int point1Degrees = 25;
    private int point2Degrees = 90;
    private int point3Degrees = 155;
    private int point4Degrees = 230;
    private int point5Degrees = 310;

    /**
     * True from the radius animator's start until the fade-out ends or cancelAnimation runs;
     * onDraw skips the dots while it is false.
     */
    private boolean drawing = false;

    private int viewWidth;
    private int viewHeight;

    /**
     * Dot alpha from 0 to 255, driven by the fade animators and separate from the view's own
     * alpha.
     */
    private int alpha = 0;

    private AnimatorSet animatorSet;
    /**
     * Phase length and lead-in delay in ms; the fade-out starts at their sum, 250 ms.
     */
    private long mainDuration = 150;
    private long delayDuration = 100;

    public StarPointContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public StarPointContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        if (drawing) {
            canvas.save();
            starPaint.setAlpha(alpha);
            // Moves the origin to (maxSize/2, maxSize/2), the centre of a square as large as the
            // longer side.
            canvas.translate(maxSize / 2, maxSize / 2);
            // Each dot sits at pointRadius along its angle, truncated to whole pixels; at 90°, cos
            // is near 0, so the dot lands at (0, pointRadius).
            canvas.drawPoint((int) (pointRadius * 1f * Math.cos(point1Angle)),
                    (int) (pointRadius * 1f * Math.sin(point1Angle)), starPaint);

            canvas.drawPoint((int) (pointRadius * 1f * Math.cos(point2Angle)),
                    (int) (pointRadius * 1f * Math.sin(point2Angle)), starPaint);

            canvas.drawPoint((int) (pointRadius * 1f * Math.cos(point3Angle)),
                    (int) (pointRadius * 1f * Math.sin(point3Angle)), starPaint);

            canvas.drawPoint((int) (pointRadius * 1f * Math.cos(point4Angle)),
                    (int) (pointRadius * 1f * Math.sin(point4Angle)), starPaint);

            canvas.drawPoint((int) (pointRadius * 1f * Math.cos(point5Angle)),
                    (int) (pointRadius * 1f * Math.sin(point5Angle)), starPaint);
            canvas.restore();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        viewWidth = w;
        viewHeight = h;
        maxSize = Math.max(viewWidth, viewHeight);
        Log.v("xx", " onSizeChanged width " + viewWidth + " height " + viewHeight);
    }

    private void initPaint() {
        // A FrameLayout skips onDraw by default, so this call is what lets the dots appear.
        setWillNotDraw(false);
        starPaint = new Paint();
        starPaint.setAntiAlias(true);
        starPaint.setStrokeWidth(DpUtil.dpToPx(getContext(), 5.0F));
        // Round caps make each drawPoint a filled circle as wide as the stroke.
        starPaint.setStrokeCap(Paint.Cap.ROUND);
        starPaint.setColor(Color.parseColor("#FF6600"));
        starPaint.setAlpha(alpha);

        point1Angle = (float) (point1Degrees * Math.PI / 180);
        point2Angle = (float) (point2Degrees * Math.PI / 180);
        point3Angle = (float) (point3Degrees * Math.PI / 180);
        point4Angle = (float) (point4Degrees * Math.PI / 180);
        point5Angle = (float) (point5Degrees * Math.PI / 180);
    }

    public void animateStar(final ImageView starView, final Runnable runnable) {
        ObjectAnimator starOAAlpha = ObjectAnimator.ofFloat(starView, "alpha", 0, 1);
        starOAAlpha.setDuration(delayDuration);

        ObjectAnimator starOAX = ObjectAnimator.ofFloat(starView, "scaleX", 1.3f, 1);
        starOAX.setDuration(delayDuration);

        ObjectAnimator starOAY = ObjectAnimator.ofFloat(starView, "scaleY", 1.3f, 1);
        starOAY.setDuration(delayDuration);
        starOAY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // When the scale starts, the image gets ic_rating_star, the same drawable
                // resetStars sets.
                starView.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating_star));
            }
        });

        // The radius runs from 12 to 17, and each step passes through DpUtil.dpToPxInt before a
        // redraw.
        ValueAnimator animator = ValueAnimator.ofInt(12, 17);
        animator.setDuration(mainDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                pointRadius = DpUtil.dpToPxInt(getContext(), animatedValue);
                invalidate();
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                drawing = true;
            }
        });
        // Holds back the radius until the star image has finished appearing at 100 ms.
        animator.setStartDelay(delayDuration);

        ValueAnimator fadeInAnimator = ValueAnimator.ofInt(0, 255);
        fadeInAnimator.setDuration(mainDuration);
        fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                alpha = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        fadeInAnimator.setStartDelay(delayDuration);

        // Starts at 250 ms, when the fade-in has reached 255, and lasts 50 ms.
        ValueAnimator fadeOutAnimator = ValueAnimator.ofInt(255, 0);
        fadeOutAnimator.setDuration(50);
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                alpha = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        // Only this last animator reports the end, so the next star starts after the fade-out; a
        // cancelled star starts none.
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            // Animator reports onAnimationCancel before onAnimationEnd, so this flag is already
            // set when the end check reads it.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                drawing = false;
                if (runnable != null && !cancelled) {
                    runnable.run();
                }
            }
        });
        fadeOutAnimator.setStartDelay(mainDuration + delayDuration);

        // A new set is made on each call, and the field keeps only the latest one for
        // cancelAnimation.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(starOAX, starOAY, animator, fadeInAnimator, fadeOutAnimator, starOAAlpha);
        animatorSet.start();
    }

    public void cancelAnimation() {
        // Only a running set is cancelled, but drawing is cleared either way, so onDraw skips the
        // dots on its next pass.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
        }
        drawing = false;
    }

}
