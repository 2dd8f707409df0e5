package com.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The layer over the aged photo that holds its decorations (such as wrinkles drawn by the GPU path). */
public class OldifyDecorationContainer extends FrameLayout {
    public OldifyDecorationContainer(Context context) {
        super(context);
    }

    public OldifyDecorationContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
