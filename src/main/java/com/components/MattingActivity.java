package com.components;

import android.app.Activity;
import android.content.Intent;

/** The background-change (matting) screen. */
public class MattingActivity extends SimplePageActivity {
    public static final String EXTRA_ENTRANCE = "EXTRA_ENTRANCE";
    public static final String EXTRA_LONG_PRESS = "EXTRA_LONG_PRESS";

    public static void startActivity(Activity activity, String entrance, boolean fromLongPress) {
        Intent intent = new Intent(activity, MattingActivity.class);
        intent.putExtra(EXTRA_ENTRANCE, entrance);
        intent.putExtra(EXTRA_LONG_PRESS, fromLongPress);
        activity.startActivity(intent);
    }

    @Override
    public int getTitleRes() {
        return R.string.title_matting;
    }
}
