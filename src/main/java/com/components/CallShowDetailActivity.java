package com.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telderix.show.bean.response.MainClassifyReviewResponse;

import defaultpackage.BackPressHandler;

import java.util.ArrayList;

/**
 * The call-show player screen: it holds one CallShowDetailFragment, made from the extras its
 * start methods put (the category pager opened on one show, or one custom video), and lets the
 * page handle Back.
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

    /** The custom-video entry (from 4), with its upload button when showUpload. */
    public static void startActivity(Context context, MainClassifyReviewResponse.ShowListBean videoData, boolean showUpload) {
        Intent intent = new Intent(context, CallShowDetailActivity.class);
        intent.putExtra("ex_from", 4);
        intent.putExtra("ex_video_data", videoData);
        intent.putExtra("ex_show_upload", showUpload);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_call_show;
    }

    @Override
    public void initViews() {
        if (getSupportFragmentManager().findFragmentById(R.id.call_show_container) != null) {
            return;
        }
        Intent intent = getIntent();
        int from = intent.getIntExtra("ex_from", 2);
        CallShowDetailFragment fragment;
        if (from == 4) {
            fragment = CallShowDetailFragment.newInstance((MainClassifyReviewResponse.ShowListBean)
                    intent.getSerializableExtra("ex_video_data"), intent.getBooleanExtra("ex_show_upload", true));
        } else {
            // The pager rebuilds the category's pages up to the one of the opened show.
            int page = intent.getIntExtra("ex_page", 1);
            ArrayList<Integer> pageRecord = new ArrayList<>();
            for (int i = 1; i <= page; i++) {
                pageRecord.add(i);
            }
            fragment = CallShowDetailFragment.newInstance(from, intent.getIntExtra("ex_type", 0), page,
                    intent.getIntExtra("ex_position", 0), pageRecord, false);
        }
        getSupportFragmentManager().beginTransaction().add(R.id.call_show_container, fragment).commitNow();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.call_show_container);
        if (!(fragment instanceof BackPressHandler) || !((BackPressHandler) fragment).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
