/*
 * Wraps each loaded bitmap in a BitmapDrawable built with the view's resources and passes it to
 * the inherited setBackground, so the bitmap is shown as the view's background.
 */
package com.weldenia.puzzlegame.GlideSupport;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public class BitmapViewBackgroundTarget extends ViewBackgroundTarget<Bitmap> {

    public BitmapViewBackgroundTarget(View view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        BitmapDrawable bitmapDrawable = new BitmapDrawable(view.getResources(), resource);
        setBackground(bitmapDrawable);
    }
}
