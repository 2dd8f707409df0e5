/*
 * Draws one photo into a given rectangle through a matrix built from the public rotation, flip and
 * fitted fields, which the owning layout writes directly. onDraw uses this for the view itself and
 * adds a stroke when the cell is selected, and createThumbnail reuses drawInto at another size.
 */
package com.braneria.camera.mvp.view.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * One cell of a collage: its photo filling the cell (or fitted into it after an adjust), turned
 * and flipped as edited; a picked cell is framed.
 */
public class MagazineChildRectfView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint frame = new Paint();
    public Bitmap bitmap;
    public int rotation;
    public boolean flipHorizontal, flipVertical, fitted;

    public MagazineChildRectfView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(6);
        frame.setColor(Color.rgb(45, 140, 240));
    }

    /** Draws the cell's photo into the rectangle. */
    public void drawInto(Canvas canvas, RectF rect) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // A quarter turn swaps the sides compared with the cell, so a 400×200 photo at 90 degrees
        // counts as 200×400.
        boolean turned = rotation % 180 != 0;
        float width = turned ? bitmap.getHeight() : bitmap.getWidth();
        float height = turned ? bitmap.getWidth() : bitmap.getHeight();
        // Filling takes the larger scale and fitting the smaller: that 200×400 in a 300×300 cell
        // gets 1.5 (300×600, clipped) or 0.75 (150×300, centered).
        float scale = fitted ? Math.min(rect.width() / width, rect.height() / height)
                : Math.max(rect.width() / width, rect.height() / height);
        Matrix matrix = new Matrix();
        // In order: center the photo on the origin, flip it in its own axes, turn it, scale it,
        // then move it to the cell's center; because flipping comes before turning, the layout's
        // flip swaps axes after a quarter turn.
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1);
        matrix.postRotate(rotation);
        matrix.postScale(scale, scale);
        matrix.postTranslate(rect.centerX(), rect.centerY());
        canvas.save();
        // The clip keeps an overflowing filled photo inside the cell, and restore removes the clip
        // for later drawing.
        canvas.clipRect(rect);
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawInto(canvas, new RectF(0, 0, getWidth(), getHeight()));
        if (isSelected()) {
            // Inset by half of the 6 px stroke, so the centered stroke stays wholly inside the
            // view.
            canvas.drawRect(3, 3, getWidth() - 3, getHeight() - 3, frame);
        }
    }

    /** The cell as it shows, its longer side maxSide pixels. */
    public Bitmap createThumbnail(int maxSide) {
        // The max with 1 avoids dividing by zero before layout; a 600×300 cell with maxSide 120
        // gets scale 0.2 and a 120×60 thumbnail.
        float scale = maxSide / (float) Math.max(1, Math.max(getWidth(), getHeight()));
        Bitmap thumbnail = Bitmap.createBitmap(Math.max(1, Math.round(getWidth() * scale)),
                Math.max(1, Math.round(getHeight() * scale)), Bitmap.Config.ARGB_8888);
        drawInto(new Canvas(thumbnail), new RectF(0, 0, thumbnail.getWidth(), thumbnail.getHeight()));
        return thumbnail;
    }
}
