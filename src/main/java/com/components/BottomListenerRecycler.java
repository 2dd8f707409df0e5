package com.components;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/** A list that reports when a downward scroll, or a drag up, has reached its end. */
public class BottomListenerRecycler extends RecyclerView {
    private OnBottomCallback onBottomCallback;
    private float downY;
    private boolean atBottom;

    public interface OnBottomCallback {
        void onBottom();
    }

    public BottomListenerRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBottomCallback(OnBottomCallback callback) {
        onBottomCallback = callback;
    }

    /** A drag up on a list already at its end (such as one too short to scroll) reports the end too. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            atBottom = !canScrollVertically(1);
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && atBottom && onBottomCallback != null
                && downY - e.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            onBottomCallback.onBottom();
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && !canScrollVertically(1) && onBottomCallback != null) {
            onBottomCallback.onBottom();
        }
    }
}
