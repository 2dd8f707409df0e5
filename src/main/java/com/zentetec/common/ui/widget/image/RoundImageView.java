/*
 * Clips drawing to a rounded rectangle that is rebuilt on each onDraw from the current size and
 * radius, then lets ImageView draw inside it. The radius starts at 0, so corners stay square until
 * setRadius is called.
 */
package com.zentetec.common.ui.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image view with rounded corners of the given radius (pixels). */
public class RoundImageView extends ImageView {
    /**
     * A single path reused across draws; reset clears the previous frame's shape.
     */
    private final Path clip = new Path();
    private float radius;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // Built from getWidth and getHeight on every draw, so the clip follows size changes; for
        // example, radius 12 on a 100 by 100 view rounds each corner with a 12-pixel arc.
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
