package com.components;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

/**
 * The call-show player screen, opened on one show of a category list. It shows which show it was
 * opened on; the video pager comes with the call-show screens.
 */
public class CallShowDetailActivity extends BaseMvpActivity {

    public static void startActivity(Activity activity, int from, int type, int page, int position) {
        Intent intent = new Intent(activity, CallShowDetailActivity.class);
        intent.putExtra("ex_from", from);
        intent.putExtra("ex_type", type);
        intent.putExtra("ex_page", page);
        intent.putExtra("ex_position", position);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return com.braneria.camera.R.layout.activity_simple_page;
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(com.braneria.camera.R.id.tv_page_title)).setText(com.braneria.camera.R.string.call_show_detail_title);
        ((TextView) findViewById(com.braneria.camera.R.id.tv_page_message)).setText(getString(
                com.braneria.camera.R.string.call_show_detail_message, getIntent().getIntExtra("ex_position", 0) + 1));
        findViewById(com.braneria.camera.R.id.iv_page_back).setOnClickListener(v -> finish());
    }
}
