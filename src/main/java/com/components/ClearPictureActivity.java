package com.components;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/** The photo-cleaning screen; started with the extra "function_entrance" (where it was opened from). */
public class ClearPictureActivity extends AppCompatActivity {
    public static final String EXTRA_FUNCTION_ENTRANCE = "function_entrance";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tv_page_title)).setText(R.string.title_clear_picture);
    }
}
