package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Stand-in for the Baidu mobads SDK's landing page: it shows the opened feed item (its headline). */
public class AppActivity extends Activity {
    public static final String EXTRA_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        page.setTextSize(20);
        page.setPadding(48, 48, 48, 48);
        page.setText(getIntent().getStringExtra(EXTRA_TITLE));
        setContentView(page);
    }
}
