package com.components;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * The wallpaper screen opened from a home card or from a wallpaper on a saved-result page (then
 * with its category, page, place and preview address). It shows the wallpaper's preview.
 */
public class WallpaperDetailActivity2 extends SimplePageActivity {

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
    public int getTitleRes() {
        return R.string.wallpaper_title;
    }

    @Override
    public void initViews() {
        super.initViews();
        String previewUrl = getIntent().getStringExtra("ex_preview_url");
        TextView message = findViewById(R.id.tv_page_message);
        if (TextUtils.isEmpty(previewUrl)) {
            message.setText(R.string.wallpaper_none);
            return;
        }
        message.setVisibility(View.GONE);
        ImageView image = findViewById(R.id.iv_page_image);
        image.setVisibility(View.VISIBLE);
        Glide.with(this).load(previewUrl).into(image);
    }
}
