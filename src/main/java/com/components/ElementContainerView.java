/*
 * Each added element gets a content view made by the element itself, sized from its width and
 * height and placed by its offset. It also gets its own DragListener, which turns finger moves
 * into offset changes. The container keeps the added elements in a list and at most one selected
 * element, and only that element's view carries the selected state. A drag dropped with its centre
 * over the trash removes the element; subclasses say where the trash is by overriding isOverTrash.
 */
package com.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import defaultpackage.ElementItem;
import defaultpackage.ElementView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds movable elements over a picture. Touching an element selects it and dragging moves it;
 * the listener hears each step. With auto unselect on, lifting the finger clears the selection.
 */
public class ElementContainerView extends FrameLayout {

    public interface ElementListener {
        void onElementSelectionChanged(ElementItem element);

        void onElementEdit(ElementItem element);

        void onElementDelete(ElementItem element);

        void onElementDragStart(ElementItem element);

        void onElementDragEnd(ElementItem element);

        void onElementMove(ElementItem element);

        void onElementTouchDown(ElementItem element);

        void onElementTouchUp(ElementItem element);

        void onElementLayoutChanged(ElementItem element);

        void onElementClick(ElementItem element);

        void onElementDoubleTap(ElementItem element);

        void onElementLongClick(ElementItem element);
    }

    /**
     * Null is allowed, and every callback is skipped then.
     */
    public ElementListener listener;
    public final List<ElementView> elements = new ArrayList<>();
    public ElementView selected;
    private boolean needAutoUnSelect = true;

    public ElementContainerView(Context context) {
        super(context);
    }

    public ElementContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ElementListener listener) {
        this.listener = listener;
    }

    public void setNeedAutoUnSelect(boolean needAutoUnSelect) {
        this.needAutoUnSelect = needAutoUnSelect;
    }

    public void addElement(ElementView element) {
        // Elements released since (their view is gone) are forgotten.
        for (int i = elements.size() - 1; i >= 0; i--) {
            if (elements.get(i).contentView == null) {
                elements.remove(i);
            }
        }
        View view = element.createContentView();
        element.contentView = view;
        addView(view, new LayoutParams(element.width, element.height));
        element.setOffset(element.offsetX, element.offsetY);
        elements.add(element);
        view.setOnTouchListener(new DragListener(element));
        // A new element is selected at once, so the previously selected view loses its selected
        // state.
        select(element);
    }

    public void clearSelection() {
        if (selected != null && selected.contentView != null) {
            selected.contentView.setSelected(false);
        }
        selected = null;
    }

    private void select(ElementView element) {
        // The selected state comes off the previous view before the new one gets it, so only one
        // view shows as selected, even when the same element is selected again.
        clearSelection();
        selected = element;
        if (element.contentView != null) {
            element.contentView.setSelected(true);
        }
        if (listener != null) {
            listener.onElementSelectionChanged(element);
        }
    }

    /** Takes the element off the container, as when it is dropped on the trash. */
    public void removeElement(ElementView element) {
        elements.remove(element);
        // The selection is cleared only when it pointed at this element; another selected element
        // stays selected.
        if (selected == element) {
            selected = null;
        }
        element.release();
        if (listener != null) {
            listener.onElementDelete(element);
        }
    }

    /** Whether a drop at this point removes the element; the plain container has no trash. */
    public boolean isOverTrash(float x, float y) {
        return false;
    }

    private class DragListener implements View.OnTouchListener {
        private final ElementView element;
        private float lastX;
        private float lastY;
        private boolean dragging;

        DragListener(ElementView element) {
            this.element = element;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the view under the finger moves with
                    // each step, so coordinates relative to it would shift by the move just made.
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    dragging = false;
                    select(element);
                    if (listener != null) listener.onElementTouchDown(element);
                    // Returning true on the down event keeps the rest of the gesture coming to
                    // this listener.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Any move starts a drag, with no threshold, so a slight jitter during a tap
                    // reports a drag and no click.
                    if (!dragging) {
                        dragging = true;
                        if (listener != null) listener.onElementDragStart(element);
                    }
                    // The new offset is truncated to int while lastX keeps the full raw value, so
                    // fractions are lost at each step: offset 10 moved by 3.7 becomes 13, and the
                    // 0.7 is not carried over to the next move.
                    element.setOffset((int) (element.offsetX + event.getRawX() - lastX),
                            (int) (element.offsetY + event.getRawY() - lastY));
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    if (listener != null) listener.onElementMove(element);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (listener != null) listener.onElementTouchUp(element);
                    if (dragging) {
                        if (listener != null) listener.onElementDragEnd(element);
                        // The drop is tested at the element's centre: an offset of 100 and a width
                        // of 80 test x = 140.
                        if (isOverTrash(element.offsetX + element.width / 2f, element.offsetY + element.height / 2f)) {
                            removeElement(element);
                            // Returning here skips the auto unselect, because removeElement has
                            // already cleared the selection if it held this element.
                            return true;
                        }
                    } else if (listener != null) {
                        listener.onElementClick(element);
                    }
                    if (needAutoUnSelect) {
                        clearSelection();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
