package com.components;

import android.app.Activity;
import android.content.Intent;

/** The old-style costume list screen. */
public class OldStyleClothesListActivity extends SimplePageActivity {
    public static final String EXTRA_ACTION = "EXTRA_ACTION";
    public static final String EXTRA_ENTRANCE = "EXTRA_ENTRANCE";
    public static final String EXTRA_LONG_PRESS = "EXTRA_LONG_PRESS";

    public static void startActivity(Activity activity, String action, String entrance, boolean fromLongPress) {
        Intent intent = new Intent(activity, OldStyleClothesListActivity.class);
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_ENTRANCE, entrance);
        intent.putExtra(EXTRA_LONG_PRESS, fromLongPress);
        activity.startActivity(intent);
    }

    @Override
    public int getTitleRes() {
        return R.string.title_old_style_clothes;
    }
}
