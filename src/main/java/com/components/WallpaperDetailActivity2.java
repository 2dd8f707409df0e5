package com.components;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import defaultpackage.DataRepository;

/**
 * The all-wallpapers screen: it hosts the wallpaper list (WallPaperFragment). Opened from a
 * wallpaper on a saved-result page (with its category, page and place), it also opens that
 * wallpaper in the detail pager, as a tap on it in the list does.
 */
public class WallpaperDetailActivity2 extends BaseMvpActivity {
    public WallPaperFragment listFragment;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, WallpaperDetailActivity2.class));
    }

    public static void startActivity(Activity activity, int from, int type, int page, int position, String previewUrl) {
        Intent intent = new Intent(activity, WallpaperDetailActivity2.class);
        intent.putExtra("ex_from", from);
        intent.putExtra("ex_type", type);
        intent.putExtra("ex_page", page);
        intent.putExtra("ex_position", position);
        intent.putExtra("ex_preview_url", previewUrl);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallpaper_list;
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_wallpaper_back).setOnClickListener(v -> finish());
        listFragment = new WallPaperFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_wallpaper_list, listFragment).commitNow();
        if (getIntent().hasExtra("ex_position")) {
            int page = getIntent().getIntExtra("ex_page", 1);
            WallPagerDetailActivity.startActivity(this, (page - 1) * DataRepository.PAGE_SIZE + getIntent().getIntExtra("ex_position", 0),
                    getIntent().getIntExtra("ex_type", 0), "AllWallpaper");
        }
    }

    /** The list is the visible page once its views exist (they are made as the screen starts). */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        listFragment.setUserVisibleHint(true);
    }
}
