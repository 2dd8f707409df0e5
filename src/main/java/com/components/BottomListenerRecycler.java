package com.components;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** A list that reports when a downward scroll has reached its end. */
public class BottomListenerRecycler extends RecyclerView {
    private OnBottomCallback onBottomCallback;

    public interface OnBottomCallback {
        void onBottom();
    }

    public BottomListenerRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBottomCallback(OnBottomCallback callback) {
        onBottomCallback = callback;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && !canScrollVertically(1) && onBottomCallback != null) {
            onBottomCallback.onBottom();
        }
    }
}
