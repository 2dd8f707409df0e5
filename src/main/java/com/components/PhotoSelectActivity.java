package com.components;

import android.app.Activity;
import android.content.Intent;

import com.braneria.camera.R;

/**
 * Picks a photo from the device's gallery (GallerySelectFragment's grid); the chosen photo's
 * path and grid position go back to the caller as the result.
 */
public class PhotoSelectActivity extends BaseMvpActivity {
    public static final String EXTRA_PHOTO_PATH = "EXTRA_PHOTO_PATH";
    public static final String EXTRA_POSITION = "extra_index";

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PhotoSelectActivity.class), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_select;
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_select_back).setOnClickListener(v -> finish());
        if (getSupportFragmentManager().findFragmentById(R.id.fl_gallery_container) == null) {
            currentFragment = GallerySelectFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_gallery_container, currentFragment)
                    .commitNow();
        }
    }

    /** The photo chosen in the grid; type is the media type (0 for a photo). */
    public void selectPhoto(String path, int type, int position) {
        Intent data = new Intent();
        data.putExtra(EXTRA_PHOTO_PATH, path);
        data.putExtra(EXTRA_POSITION, position);
        setResult(RESULT_OK, data);
        finish();
    }
}
