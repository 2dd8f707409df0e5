/*
 * Builds one child view per template cell, sizes itself from the template's ratio and places each
 * child in the rectangle the template gives for the current size. It takes every touch: a press
 * released without moving selects a cell and reports a click, while a move past the touch slop
 * hands the drag to the exchange listener and, on release over another cell, swaps the two cells'
 * photos and edits. The edit methods act on the selected cell and report each change through the
 * operation listener, and getCollageBitmap redraws all cells at output size.
 */
package com.braneria.camera.mvp.view.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.braneria.camera.bean.MagazineBean;

import defaultpackage.CollagePageView;
import defaultpackage.ExchangeTarget;
import defaultpackage.ViewRectHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage: the source photos in the cells of the applied template, photo i in cell i. A tap
 * picks a cell (the picked one is edited: replaced, turned, flipped, fitted); dragging a cell onto
 * another swaps their photos.
 */
public class MagazineCollageRelativeLayout extends RelativeLayout {
    /** The width of the saved collage in pixels. */
    public static final int OUTPUT_WIDTH = 1080;
    /**
     * Entry i is cell i of the template's getCells list, and measure, layout and export all rely
     * on that order.
     */
    private final List<MagazineChildRectfView> cells = new ArrayList<>();
    private ArrayList<Bitmap> sources;
    private MagazineBean template;
    /**
     * Width over height; 0.75 makes a 1080-wide collage 1440 tall.
     */
    private float ratio = 1f;
    private int templateIndex = -1;
    private MagazineChildRectfView selected, dragged;
    private float downX, downY;
    /**
     * Set once a drag passes the slop and cleared only by onCoverHidden, not on release, so the
     * host must call that method once the cover is gone.
     */
    private boolean exchanging;
    private OnBitmapExchangeListener exchangeListener;
    private OnOperationListener operationListener;

    public interface OnBitmapExchangeListener {
        void onDragStart(ExchangeTarget target, MagazineChildRectfView child, float x, float y);

        void onDragStartWithOffset(ExchangeTarget target, MagazineChildRectfView child, float x, float y, float dx, float dy);

        void onDragMove(float x, float y);
    }

    public interface OnOperationListener extends CollagePageView {
        void onChildClick(MagazineChildRectfView child);
    }

    public MagazineCollageRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
    }

    public void setOnBitmapExchangeListener(OnBitmapExchangeListener listener) {
        exchangeListener = listener;
    }

    public void setOnOperationListener(OnOperationListener listener) {
        operationListener = listener;
    }

    /**
     * Rebuilding through applyTemplate creates new cells, so rotations, flips, fits and replaced
     * photos are lost.
     */
    public void setSourceBitmaps(ArrayList<Bitmap> bitmaps) {
        sources = bitmaps;
        if (template != null) {
            applyTemplate(ratio, templateIndex, template, template);
        }
    }

    /** Lays the photos out in the template's cells (ratio = width / height of the collage). */
    public void applyTemplate(float ratio, int position, Object data, MagazineBean bean) {
        this.ratio = ratio;
        this.templateIndex = position;
        this.template = bean;
        // Old cells and the selection are dropped, so no edits carry over from the previous
        // template.
        removeAllViews();
        cells.clear();
        selected = null;
        // The cell count does not depend on size, so it is read at 1×1; photos repeat when cells
        // outnumber them (with 3 photos, cell 3 shows photo 0), and sources must already be set
        // and non-empty.
        for (int i = 0; i < bean.getCells(1, 1).size(); i++) {
            MagazineChildRectfView cell = new MagazineChildRectfView(getContext(), sources.get(i % sources.size()));
            cells.add(cell);
            addView(cell);
        }
        requestLayout();
    }

    /** The bar's entry at that position is the applied template. */
    public void selectTemplate(int position) {
        // Only records the index; the layout is not rebuilt.
        templateIndex = position;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        // Height follows the ratio, and when that passes a bounded height spec the width shrinks
        // instead: width 1080, ratio 0.75 and at most 1200 give 900×1200.
        int height = Math.round(width / ratio);
        int maxHeight = MeasureSpec.getSize(heightSpec);
        if (MeasureSpec.getMode(heightSpec) != MeasureSpec.UNSPECIFIED && height > maxHeight) {
            height = maxHeight;
            width = Math.round(height * ratio);
        }
        setMeasuredDimension(width, height);
        List<RectF> rects = rects(width, height);
        for (int i = 0; i < cells.size(); i++) {
            // Each child is measured exactly to its template rectangle, rounded to whole pixels.
            cells.get(i).measure(MeasureSpec.makeMeasureSpec(Math.round(rects.get(i).width()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.round(rects.get(i).height()), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        List<RectF> rects = rects(getWidth(), getHeight());
        for (int i = 0; i < cells.size(); i++) {
            RectF rect = rects.get(i);
            cells.get(i).layout(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
        }
    }

    private List<RectF> rects(float width, float height) {
        // With no template there are no rectangles, and cells is empty too, so the loops in
        // measure and layout do nothing.
        return template == null ? new ArrayList<>() : template.getCells(width, height);
    }

    private MagazineChildRectfView cellAt(float x, float y) {
        for (MagazineChildRectfView cell : cells) {
            // Right and bottom edges are excluded, so a point on a shared border belongs to one
            // cell, and the first match in list order wins.
            if (x >= cell.getLeft() && x < cell.getRight() && y >= cell.getTop() && y < cell.getBottom()) {
                return cell;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taking every event here keeps children from consuming touches, so onTouchEvent alone
        // decides between taps and drags.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                dragged = cellAt(x, y);
                // Returning false for a press outside every cell means the rest of that gesture is
                // not delivered.
                return dragged != null;
            case MotionEvent.ACTION_MOVE:
                // The drag starts only once the finger is farther than the touch slop from the
                // press, and it is reported from the press point.
                if (!exchanging && dragged != null && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    exchanging = true;
                    exchangeListener.onDragStart(null, dragged, downX, downY);
                }
                if (exchanging) {
                    exchangeListener.onDragMove(x, y);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (exchanging) {
                    MagazineChildRectfView target = cellAt(x, y);
                    // A drop outside all cells, or back on the dragged cell, swaps nothing, but
                    // the cover is hidden either way.
                    if (target != null && target != dragged) {
                        swap(dragged, target);
                    }
                    operationListener.hideCover();
                } else if (dragged != null) {
                    select(dragged);
                    operationListener.onChildClick(dragged);
                }
                dragged = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (exchanging) {
                    // A cancelled drag asks for the cover to be reset rather than hidden.
                    operationListener.resetCover();
                }
                dragged = null;
                return true;
            default:
                return true;
        }
    }

    /**
     * Photo and edits move together, so each photo keeps its turn, flips and fit in its new cell;
     * only one change is reported for the pair.
     */
    private void swap(MagazineChildRectfView a, MagazineChildRectfView b) {
        Bitmap bitmap = a.bitmap;
        a.bitmap = b.bitmap;
        b.bitmap = bitmap;
        int rotation = a.rotation;
        a.rotation = b.rotation;
        b.rotation = rotation;
        boolean flag = a.flipHorizontal;
        a.flipHorizontal = b.flipHorizontal;
        b.flipHorizontal = flag;
        flag = a.flipVertical;
        a.flipVertical = b.flipVertical;
        b.flipVertical = flag;
        flag = a.fitted;
        a.fitted = b.fitted;
        b.fitted = flag;
        changed(a);
        b.invalidate();
    }

    private void select(MagazineChildRectfView cell) {
        cancelSelection();
        selected = cell;
        cell.setSelected(true);
    }

    private void changed(MagazineChildRectfView cell) {
        cell.invalidate();
        operationListener.onCollageChanged(true);
    }

    public boolean isExchanging() {
        return exchanging;
    }

    /** The drag cover is gone: the exchange is over. */
    public void onCoverHidden() {
        exchanging = false;
    }

    public void cancelSelection() {
        if (selected != null) {
            selected.setSelected(false);
            selected = null;
        }
    }

    /** The picked cell shows the picture; its index, or -1 with no cell picked. */
    public int replaceSelected(Bitmap bitmap) {
        if (selected == null) {
            return -1;
        }
        selected.bitmap = bitmap;
        changed(selected);
        // Returns the cell's list index; its rotation, flips and fit stay as they were.
        return cells.indexOf(selected);
    }

    /** The picked cell's photo switches between filling the cell and fitting into it. */
    public void adjustSelected() {
        if (selected != null) {
            selected.fitted = !selected.fitted;
            changed(selected);
        }
    }

    public void rotate(int degrees) {
        if (selected != null) {
            // 270 plus 90 gives 0.
            selected.rotation = (selected.rotation + degrees) % 360;
            changed(selected);
        }
    }

    /** Flips the picked cell's photo along the screen axis chosen: after a quarter turn that is the photo's other axis. */
    public void flip(boolean vertical) {
        if (selected != null) {
            // drawInto flips in the photo's own axes before turning it, so at rotation 90 a
            // vertical screen flip toggles flipHorizontal, and at rotation 0 it toggles
            // flipVertical.
            if (vertical != (selected.rotation % 180 != 0)) {
                selected.flipVertical = !selected.flipVertical;
            } else {
                selected.flipHorizontal = !selected.flipHorizontal;
            }
            changed(selected);
        }
    }

    /** The collage drawn OUTPUT_WIDTH pixels wide (off screen, any thread); null before a template. */
    public Bitmap getCollageBitmap() {
        if (template == null) {
            return null;
        }
        // Cells are drawn into template rectangles at output size rather than at view size, so the
        // result does not depend on the screen; ratio 0.75 gives 1080×1440.
        int height = Math.round(OUTPUT_WIDTH / ratio);
        Bitmap bitmap = Bitmap.createBitmap(OUTPUT_WIDTH, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        List<RectF> rects = rects(OUTPUT_WIDTH, height);
        for (int i = 0; i < cells.size(); i++) {
            cells.get(i).drawInto(canvas, rects.get(i));
        }
        return bitmap;
    }

    public RectF getViewRect() {
        return ViewRectHelper.getRect(this);
    }

    public void refresh() {
        // Requests a new layout and redraws every cell without rebuilding any cell, so edits are
        // kept.
        requestLayout();
        for (MagazineChildRectfView cell : cells) {
            cell.invalidate();
        }
    }

    public void release() {
        removeAllViews();
        // After release, sources is null, so setSourceBitmaps must come before the next
        // applyTemplate.
        cells.clear();
        sources = null;
    }
}
