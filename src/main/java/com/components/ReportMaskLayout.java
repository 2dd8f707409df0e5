/*
 * Builds the lock overlay in code from three layers: a full-size blurred photo, a dimming layer,
 * and a centred column holding the description and the watch-ad button. A tap on the button
 * reports an UnlockBtnClick event with the entrance and function given to setSource, then calls
 * the listener set by setWatchAdBtnOnClickListener, if there is one. setLockText rewrites the
 * description unless setFixedDesc(true) was called, and showMask only makes the overlay visible.
 */
package com.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import defaultpackage.EventTracker;

/**
 * The lock overlay of the report screens: the photo blurred behind a short text and a "watch a
 * video to unlock" button. Taps on the overlay itself are swallowed so the locked result stays
 * out of reach.
 */
public class ReportMaskLayout extends FrameLayout {

    /**
     * While this is null, a button tap only reports the event.
     */
    public View.OnClickListener watchAdListener;
    private final ImageView blurView;
    private final TextView descView;
    private final TextView watchAdButton;
    /**
     * It is false by default, so setLockText takes effect until setFixedDesc(true) is called.
     */
    private boolean fixedDesc;
    /**
     * Until setSource is called, from and tag are null and the unlock event carries nulls.
     */
    private String from;
    private String tag;

    public ReportMaskLayout(Context context) {
        this(context, null);
    }

    public ReportMaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The order in which the children are added sets the drawing order: the blurred photo at
        // the bottom, the dim layer over it, and the text column on top.
        blurView = new ImageView(context);
        blurView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(blurView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View dim = new View(context);
        // An alpha of 0x99 (153 of 255, about 60%) darkens the photo so the white text stays
        // readable.
        dim.setBackgroundColor(0x99000000);
        addView(dim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        descView = new TextView(context);
        descView.setTextColor(Color.WHITE);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        descView.setGravity(Gravity.CENTER);
        descView.setText(R.string.report_mask_desc);
        column.addView(descView);
        watchAdButton = new TextView(context);
        watchAdButton.setId(R.id.report_mask_watch_ad);
        watchAdButton.setText(R.string.report_mask_watch_ad);
        watchAdButton.setTextColor(Color.WHITE);
        watchAdButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        watchAdButton.setBackgroundResource(R.drawable.report_watch_ad_bg);
        // This is 10dp in pixels; at density 3 it is 30 px, which gives 90 px side padding, 30 px
        // top and bottom padding, and a 60 px margin above the button.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        watchAdButton.setPadding(padding * 3, padding, padding * 3, padding);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = padding * 2;
        column.addView(watchAdButton, buttonParams);
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Being clickable makes the overlay consume the touches it receives, so the views beneath
        // it get no taps.
        setClickable(true);
        watchAdButton.setOnClickListener(v -> {
            EventTracker.reportEvent("UnlockBtnClick", new String[]{"FunctionEntrance", from, "functionItem", tag});
            if (watchAdListener != null) {
                watchAdListener.onClick(v);
            }
        });
    }

    public void setWatchAdBtnOnClickListener(View.OnClickListener listener) {
        watchAdListener = listener;
    }

    /** Shows the photo blurred: drawn small, then stretched back up. */
    public void setBlurBitmap(Bitmap bitmap) {
        // A null bitmap clears the blurred layer and leaves only the dimming layer showing.
        if (bitmap == null) {
            blurView.setImageDrawable(null);
            return;
        }
        // Each side is divided by 16, so 1080x1440 shrinks to 67x90 before it is stretched back
        // up. Math.max keeps each side at 1 or more for very small photos, since a 0 size is not
        // allowed.
        int width = Math.max(1, bitmap.getWidth() / 16);
        int height = Math.max(1, bitmap.getHeight() / 16);
        // The stretched copy has the original's exact size, so CENTER_CROP frames it the same way
        // the sharp photo would be framed.
        blurView.setImageBitmap(Bitmap.createScaledBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true),
                bitmap.getWidth(), bitmap.getHeight(), true));
    }

    /** A fixed text keeps the default description whatever setLockText is given. */
    public void setFixedDesc(boolean fixedDesc) {
        this.fixedDesc = fixedDesc;
    }

    /** The entrance and function reported with a watch-ad tap. */
    public void setSource(String from, String tag) {
        this.from = from;
        this.tag = tag;
    }

    /** The text reads first, then the tab's name, then last. */
    public void setLockText(String first, String name, String last) {
        // When fixedDesc is true the call is ignored, and the text stays the default from the
        // constructor.
        if (!fixedDesc) {
            // Java string concatenation writes a null part as the text "null".
            descView.setText(first + name + last);
        }
    }

    public void showMask() {
        setVisibility(View.VISIBLE);
    }

    public String getLockText() {
        // This returns whichever text is shown now: the default, or the last text that setLockText
        // accepted.
        return descView.getText().toString();
    }
}
