package com.weldenia.puzzlegame.GlideSupport;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * Glide target that puts each loaded resource into the view's background. Subclasses turn the
 * resource into a Drawable in setResource and pass it to setBackground.
 */
public abstract class ViewBackgroundTarget<Z> extends ViewTarget<View, Z> {

    public ViewBackgroundTarget(View view) {
        super(view);
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        setResource(resource);
    }

    /**
     * Glide may reuse a cleared resource (a pooled Bitmap) for another load, so the view must stop
     * drawing it: the background becomes the placeholder, usually null.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
        setBackground(placeholder);
    }

    protected abstract void setResource(Z resource);

    protected void setBackground(Drawable drawable) {
        view.setBackground(drawable);
    }
}
