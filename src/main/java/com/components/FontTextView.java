package com.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The title text of the report screens; it draws in the theme's font. */
public class FontTextView extends TextView {
    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
