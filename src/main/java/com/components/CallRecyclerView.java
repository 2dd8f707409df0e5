package com.components;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The call-show grid under the category tabs. While the tabs are expanded, pulling the grid up
 * reports the drag so the tabs can shrink; a pull of half the tab area collapses them, a shorter
 * one springs back. Once collapsed the grid scrolls as usual.
 */
public class CallRecyclerView extends RecyclerView {

    public interface OnExpandListener {
        /** The pull so far, in pixels (negative: upwards). */
        void onDrag(float yOff);

        void onCollapse();
    }

    private OnExpandListener listener;
    private boolean expand = true;
    private float downY;
    private boolean dragging;

    public CallRecyclerView(Context context) {
        super(context);
    }

    public CallRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnExpandListener listener) {
        this.listener = listener;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!expand || listener == null) {
            return super.onTouchEvent(e);
        }
        float collapseDistance = 78 * getResources().getDisplayMetrics().density;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - downY;
                if (dy < 0) {
                    dragging = true;
                    listener.onDrag(Math.max(dy, -collapseDistance));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (e.getRawY() - downY <= -collapseDistance / 2) {
                        listener.onCollapse();
                    } else {
                        listener.onDrag(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }
}
