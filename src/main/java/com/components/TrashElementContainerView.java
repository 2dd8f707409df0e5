package com.components;

import android.content.Context;
import android.util.AttributeSet;

/** An element container whose bottom strip is a trash: an element dropped there is removed. */
public class TrashElementContainerView extends ElementContainerView {

    public TrashElementContainerView(Context context) {
        super(context);
    }

    public TrashElementContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isOverTrash(float x, float y) {
        return getHeight() > 0 && y > getHeight() * 0.9f;
    }
}
