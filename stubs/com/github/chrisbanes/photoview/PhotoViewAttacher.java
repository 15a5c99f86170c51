// Stand-in for the PhotoView library's PhotoViewAttacher: pinch-zoom (1x..3x) on any ImageView.
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Keeps no zoom state of its own: each gesture edits the view's current image matrix, so a second
 * attacher on the same view (a PhotoView already has one) does not fight the first.
 */
public class PhotoViewAttacher {

    private final ImageView imageView;
    private Drawable fittedDrawable;
    private int fittedWidth, fittedHeight;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        final ScaleGestureDetector pinch = new ScaleGestureDetector(view.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        Matrix m = new Matrix(imageView.getImageMatrix());
                        float zoom = scaleOf(m) / scaleOf(fitMatrix());
                        float target = Math.max(1f, Math.min(3f, zoom * detector.getScaleFactor()));
                        m.postScale(target / zoom, target / zoom, detector.getFocusX(), detector.getFocusY());
                        apply(m);
                        return true;
                    }
                });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return pinch.onTouchEvent(event);
            }
        });
        // A new image or view size starts again from the fitted, unzoomed image.
        imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                Drawable d = imageView.getDrawable();
                if (d != fittedDrawable || imageView.getWidth() != fittedWidth || imageView.getHeight() != fittedHeight) {
                    fittedDrawable = d;
                    fittedWidth = imageView.getWidth();
                    fittedHeight = imageView.getHeight();
                    imageView.setImageMatrix(fitMatrix());
                }
                return true;
            }
        });
    }

    /** The matrix showing the whole image centred in the view: zoom 1x. */
    private Matrix fitMatrix() {
        Matrix m = new Matrix();
        Drawable d = imageView.getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && imageView.getWidth() > 0) {
            m.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
        }
        return m;
    }

    private static float scaleOf(Matrix m) {
        float[] values = new float[9];
        m.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Sets m, first keeping the image centred where smaller than the view and edge to edge where larger. */
    private void apply(Matrix m) {
        Drawable d = imageView.getDrawable();
        if (d != null) {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            m.mapRect(r);
            m.postTranslate(offset(r.left, r.right, imageView.getWidth()), offset(r.top, r.bottom, imageView.getHeight()));
        }
        imageView.setImageMatrix(m);
    }

    private static float offset(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        return start > 0 ? -start : (end < size ? size - end : 0);
    }
}
