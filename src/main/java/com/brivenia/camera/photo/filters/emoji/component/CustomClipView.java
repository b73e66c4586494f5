/*
 * A frame container that rounds its children's corners: each dispatchDraw rebuilds a rounded
 * rectangle at the view's current size and clips the children to it, so a new RADIUS_IN_PIXELS
 * takes effect on the next redraw.
 */
package com.brivenia.camera.photo.filters.emoji.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

import com.brivenia.camera.photo.filters.emoji.model.Frame;

/**
 * Holds the image of one collage frame and clips it to corners of RADIUS_IN_PIXELS.
 */
public class CustomClipView extends FrameLayout {

    /**
     * Corner radius in pixels for both axes; at 0 the clip is a plain rectangle.
     */
    public int RADIUS_IN_PIXELS;

    private final Path clipPath = new Path();

    public CustomClipView(Frame frame, Context context) {
        super(context);
    }

    public void isSelected(boolean selected) {
        setSelected(selected);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), RADIUS_IN_PIXELS, RADIUS_IN_PIXELS, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
