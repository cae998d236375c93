/*
 * Draws a white icon that morphs between two bars and a triangle as progress runs from 0 to 1, and
 * animates that value to toggle. Each toggle builds an ObjectAnimator that drives progress through
 * PROGRESS_PROPERTY, whose setter redraws. When the animation ends, isPaused flips, and that flag
 * picks both the direction of the next animation and the rotation used in draw. setPaused and
 * setPlaying either animate or jump straight to an end state, gated by toggled.
 */
package com.lanlevan.downloader.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.animation.DecelerateInterpolator;

import com.youmusic.bestmusic.downloaderapp.R;

/**
 * Draws an animated play or pause icon.
 */
public class PlayPauseDrawable extends Drawable {
    /** Flipped each time a toggle animation is created. */
    private boolean toggled;
    /** The progress of the animation. */
    private float progress;

    /**
     * Picks the direction of the next animation (true runs progress from 1 to 0) and the rotation
     * range in draw. It is flipped in onAnimationEnd or set directly by setPaused and setPlaying.
     */
    private boolean isPaused;
    /** The animator used to animate the progress change. */
    private Animator currentAnimator;
    /** The animated property of this drawable. */
    private static final Property<PlayPauseDrawable, Float> PROGRESS_PROPERTY = new Property<PlayPauseDrawable, Float>(Float.class, "progress") {
        @Override
        public Float get(PlayPauseDrawable object) {
            return object.getProgress();
        }

        @Override
        public void set(PlayPauseDrawable object, Float value) {
            object.setProgress(value);
        }
    };
    private final Path firstPath = new Path();
    private final Path secondPath = new Path();
    private final Paint paint = new Paint();
    /**
     * Bar sizes come from dimension resources as whole pixels. barHeight also sets the triangle's
     * base width and the sideways shift.
     */
    private final float barWidth;
    private final float barHeight;
    private final float barDistance;
    /**
     * Size of the last non-empty bounds, used as the rotation pivot and to center the icon. It
     * stays 0 until bounds are first set.
     */
    private float width;
    private float height;

    /**
     * Creates a play pause drawable.
     */
    public PlayPauseDrawable(Context context) {
        final Resources resources = context.getResources();

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);

        barWidth = resources.getDimensionPixelSize(R.dimen.pause_bar_width);
        barHeight = resources.getDimensionPixelSize(R.dimen.pause_bar_height);
        barDistance = resources.getDimensionPixelSize(R.dimen.pause_bar_distance);
    }

    /** @return the progress of the animation */
    private float getProgress() {
        return progress;
    }

    @Override
    public void draw(final Canvas canvas) {
        firstPath.rewind();
        secondPath.rewind();

        // At progress 0 each path is a barWidth by barHeight rectangle, barDistance apart, giving
        // two bars. At progress 1 the gap is 0 and each width is barHeight / 1.75 (28 px tall
        // gives 16 px). firstBarX and secondBarX then both reach that width, and the two paths
        // become the halves of a 32 px wide triangle with its apex up.
        final float pausedBarDistance = lerp(barDistance, 0, progress);
        final float playedBarHeight = barHeight / 1.75f;
        float pausedBarWidth = lerp(barWidth, playedBarHeight, progress);
        // Snap the bar width to whole pixels once fully morphed.
        if (progress == 1) {
            pausedBarWidth = Math.round(pausedBarWidth);
        }

        final float firstBarX = lerp(0, pausedBarWidth, progress);
        final float secondBarX = lerp(2 * pausedBarWidth + pausedBarDistance, pausedBarWidth + pausedBarDistance, progress);

        // Both paths are built upward from y = 0 into negative y, so the later translate by
        // height/2 + barHeight/2 lines the shape up with the vertical center.
        firstPath.moveTo(0, 0);
        firstPath.lineTo(firstBarX, -barHeight);
        firstPath.lineTo(pausedBarWidth, -barHeight);
        firstPath.lineTo(pausedBarWidth, 0);
        firstPath.close();

        secondPath.moveTo(pausedBarWidth + pausedBarDistance, 0);
        secondPath.lineTo(pausedBarWidth + pausedBarDistance, -barHeight);
        secondPath.lineTo(secondBarX, -barHeight);
        secondPath.lineTo(2 * pausedBarWidth + pausedBarDistance, 0);
        secondPath.close();

        // save and restoreToCount keep this method's translate and rotate from carrying over to
        // later drawing on the same canvas.
        final int saveCount = canvas.save();

        // shift the whole icon horizontally as it morphs
        final float horizontalShift = lerp(0, barHeight / 8f, progress);
        // Applied before rotate, so the shift runs along the screen's x axis. With a 28 px bar it
        // is 3.5 px at progress 1.
        canvas.translate(horizontalShift, 0);

        // the pause icon should change direction when starting to play vs pause
        final float progressPlay = isPaused ? 1 - progress : progress;
        // When not paused, progress 0 to 1 turns the icon from 0 to 90 degrees, so the upward
        // triangle ends pointing right. When paused, progress runs from 1 to 0 and progressPlay
        // from 0 to 1, turning it from 90 to 180 degrees, so the bars return upside down, which
        // looks the same.
        final float rotation = lerp(isPaused ? 90 : 0, isPaused ? 180 : 90, progressPlay);
        canvas.rotate(rotation, width / 2f, height / 2f);
        // center the icon within the bounds
        canvas.translate(Math.round(width / 2f - (2 * pausedBarWidth + pausedBarDistance) / 2),
                Math.round(height / 2f + barHeight / 2f));
        canvas.drawPath(firstPath, paint);
        canvas.drawPath(secondPath, paint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onBoundsChange(final Rect bounds) {
        super.onBoundsChange(bounds);
        // Empty bounds are ignored, so the last real size stays in use.
        if (bounds.width() > 0 && bounds.height() > 0) {
            width = bounds.width();
            height = bounds.height();
        }
    }

    @Override
    public void setAlpha(final int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(final ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    /**
     * Android's Animator.cancel also calls onAnimationEnd, so when animateToggle cancels a running
     * toggle, isPaused has already flipped before this reads it.
     */
    private Animator createAnimator() {
        toggled = !toggled;
        final Animator animator;
        if (isPaused) {
            animator = ObjectAnimator.ofFloat(this, PROGRESS_PROPERTY, 1, 0);
        } else {
            animator = ObjectAnimator.ofFloat(this, PROGRESS_PROPERTY, 0, 1);
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                isPaused = !isPaused;
            }
        });
        return animator;
    }

    /**
     * Called on each animation frame through PROGRESS_PROPERTY. invalidateSelf asks the host to
     * redraw with the new value.
     */
    private void setProgress(final float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    /**
     * true animates only while toggled is false. false jumps to progress 1 with isPaused true and
     * sets toggled, so a later setPlaying(true) animates.
     */
    public void setPaused(final boolean paused) {
        if (paused) {
            if (!toggled) animateToggle();
        } else {
            // a running toggle would go on to overwrite progress and flip isPaused
            if (currentAnimator != null) currentAnimator.cancel();
            toggled = true;
            isPaused = true;
            setProgress(1f);
        }
    }

    /**
     * Works like setPaused in mirror: true animates only while toggled is true, and false jumps to
     * progress 0 with isPaused false.
     */
    public void setPlaying(final boolean play) {
        if (play) {
            if (toggled) animateToggle();
        } else {
            if (currentAnimator != null) currentAnimator.cancel();
            toggled = false;
            isPaused = false;
            setProgress(0f);
        }
    }

    /**
     * Cancelling first keeps two animators from writing progress at once. The new one runs for 250
     * ms with deceleration.
     */
    public void animateToggle() {
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        currentAnimator = createAnimator();
        currentAnimator.setInterpolator(new DecelerateInterpolator());
        currentAnimator.setDuration(250);
        currentAnimator.start();
    }
}
