package com.braneria.camera.widget.roundvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The progress shown while a video is saved; reset hides it. */
public class SavingVideoAnimationView extends ProgressBar {
    public SavingVideoAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reset() {
        setVisibility(GONE);
    }
}
