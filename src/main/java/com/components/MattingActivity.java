package com.components;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/** The background-change (matting) screen. */
public class MattingActivity extends AppCompatActivity {
    public static final String EXTRA_ENTRANCE = "EXTRA_ENTRANCE";
    public static final String EXTRA_LONG_PRESS = "EXTRA_LONG_PRESS";

    public static void startActivity(Activity activity, String entrance, boolean fromLongPress) {
        Intent intent = new Intent(activity, MattingActivity.class);
        intent.putExtra(EXTRA_ENTRANCE, entrance);
        intent.putExtra(EXTRA_LONG_PRESS, fromLongPress);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tv_page_title)).setText(R.string.title_matting);
    }
}
