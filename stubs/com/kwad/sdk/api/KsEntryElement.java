package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the Kuaishou SDK's entry element: a tappable view for the scene that reports the
 * tap to the app's feed-click listener.
 */
public class KsEntryElement {

    @Retention(RetentionPolicy.SOURCE)
    public @interface EntranceType {
    }

    public interface OnFeedClickListener {
        void handleFeedClick(@EntranceType int type, int pos, View view);
    }

    private final KsScene scene;
    private int refreshCount;

    public KsEntryElement(KsScene scene) {
        this.scene = scene;
    }

    public View getEntryView(Context context, OnFeedClickListener listener) {
        TextView view = new TextView(context);
        view.setText("快手视频");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFFFF5000);
        view.setMinHeight((int) (120 * context.getResources().getDisplayMetrics().density));
        view.setOnClickListener(v -> listener.handleFeedClick(0, refreshCount, v));
        return view;
    }

    /** Asks for fresh entries; the stand-in counts the refreshes. */
    public void refresh() {
        refreshCount++;
    }
}
