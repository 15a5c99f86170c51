package com.weldenia.puzzlegame.Animations;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Turns a view once around its vertical axis per cycle. Built with create().with(view), then
 * setDuration and setRepeatCount (-1 repeats for ever), then start().
 */
public class FlipAnimation {

    private View view;
    private long duration = 1000;
    private int repeatCount = 1;

    private FlipAnimation() {
    }

    public static FlipAnimation create() {
        return new FlipAnimation();
    }

    public FlipAnimation with(View view) {
        this.view = view;
        return this;
    }

    /** Length of one full turn in milliseconds. */
    public FlipAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /** Number of turns (at least one is made), or -1 to turn for ever. */
    public FlipAnimation setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public void start() {
        if (view == null) {
            throw new IllegalStateException("FlipAnimation needs a view: call with(View) before start()");
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION_Y, 0f, 360f);
        animator.setDuration(duration);
        animator.setRepeatCount(repeatCount < 0 ? ValueAnimator.INFINITE : Math.max(0, repeatCount - 1));
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }
}
