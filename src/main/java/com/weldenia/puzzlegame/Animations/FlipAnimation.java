package com.weldenia.puzzlegame.Animations;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Turns a view around its vertical axis, once per duration. Built with create().with(view), then
 * setDuration and setRepeatCount (ValueAnimator.INFINITE repeats for ever), then start().
 */
public class FlipAnimation {

    private View view;
    private long duration = 1000;
    private int repeatCount;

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

    /** Number of turns after the first, or -1 to turn for ever. */
    public FlipAnimation setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public void start() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION_Y, 0f, 360f);
        animator.setDuration(duration);
        animator.setRepeatCount(repeatCount);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }
}
