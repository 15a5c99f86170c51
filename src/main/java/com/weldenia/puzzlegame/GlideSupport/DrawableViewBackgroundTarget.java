/*
 * Passes each loaded drawable unchanged to the inherited setBackground; unlike the bitmap target,
 * no wrapping is needed.
 */
package com.weldenia.puzzlegame.GlideSupport;

import android.graphics.drawable.Drawable;
import android.view.View;

public class DrawableViewBackgroundTarget extends ViewBackgroundTarget<Drawable> {

    public DrawableViewBackgroundTarget(View view) {
        super(view);
    }

    @Override
    protected void setResource(Drawable resource) {
        setBackground(resource);
    }
}
