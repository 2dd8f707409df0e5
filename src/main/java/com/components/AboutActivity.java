package com.components;

import android.content.Context;
import android.content.Intent;

/** The about page. */
public class AboutActivity extends SimplePageActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    public int getTitleRes() {
        return R.string.title_about;
    }
}
