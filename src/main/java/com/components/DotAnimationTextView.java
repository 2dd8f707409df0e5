/*
 * Moves a text through zero to three trailing dots every STEP_MILLIS by reposting one Runnable on
 * the view's own queue. Start captures the current text, and stop removes the Runnable and puts
 * that text back. Both ignore a repeated call, so the Runnable is never queued twice.
 */
package com.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text that, while animated, grows a row of one to three dots after it ("扫描中..."). */
public class DotAnimationTextView extends TextView {
    public static final long STEP_MILLIS = 400L;

    private CharSequence baseText;
    private int dots;
    private boolean animating;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // The dots run 1, 2, 3, 0, 1 and on. For "Scanning", the view shows "Scanning." at 400
            // ms, "Scanning..." at 1200 ms and plain "Scanning" at 1600 ms.
            dots = (dots + 1) % 4;
            StringBuilder text = new StringBuilder(baseText);
            for (int i = 0; i < dots; i++) {
                text.append('.');
            }
            setText(text);
            postDelayed(this, STEP_MILLIS);
        }
    };

    public DotAnimationTextView(Context context) {
        super(context);
    }

    public DotAnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DotAnimationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startDotAnimation() {
        if (animating) {
            return;
        }
        animating = true;
        // Text set while animating is overwritten by the next step and by stop, since both build
        // from this copy.
        baseText = getText();
        dots = 0;
        postDelayed(step, STEP_MILLIS);
    }

    /** Stops the dots and shows the text as it was. */
    public void stopDotAnimation() {
        if (!animating) {
            return;
        }
        animating = false;
        removeCallbacks(step);
        setText(baseText);
    }
}
