package com.components;

import android.app.Activity;
import android.content.Intent;

import com.braneria.camera.R;

/** Editor of the emoji function (plain form): the photo, for the chosen template index. */
public class EmotionEditActivity extends PlainReportActivity {
    public static void startActivity(Activity activity, String path, int index, String from, boolean lockFun) {
        Intent intent = new Intent(activity, EmotionEditActivity.class);
        intent.putExtra(EXTRA_IMG_PATH, path);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_LOCK_FUN, lockFun);
        activity.startActivity(intent);
    }

    @Override
    public int getTitleRes() {
        return R.string.fun_title_emoticon;
    }

    @Override
    public String getFunctionItem() {
        return "emoji";
    }
}
