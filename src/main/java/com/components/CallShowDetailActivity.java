package com.components;

import android.app.Activity;
import android.content.Intent;

/**
 * The call-show player screen, opened on one show of a category list. It shows which show it was
 * opened on; the video pager comes with the call-show screens.
 */
public class CallShowDetailActivity extends SimplePageActivity {

    public static void startActivity(Activity activity, int from, int type, int page, int position) {
        Intent intent = new Intent(activity, CallShowDetailActivity.class);
        intent.putExtra("ex_from", from);
        intent.putExtra("ex_type", type);
        intent.putExtra("ex_page", page);
        intent.putExtra("ex_position", position);
        activity.startActivity(intent);
    }

    @Override
    public int getTitleRes() {
        return R.string.call_show_detail_title;
    }

    @Override
    public void initViews() {
        super.initViews();
        setMessage(getString(R.string.call_show_detail_message, getIntent().getIntExtra("ex_position", 0) + 1));
    }
}
