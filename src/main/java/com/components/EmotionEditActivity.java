package com.components;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The emoticon editor: the face of the photo (the face circle of the photo screen's guide, where
 * the scan looks for it) placed on the template chosen in the list (its index), in the template's
 * face place; complete saves the picture for the save page.
 */
public class EmotionEditActivity extends BaseReportActivity {
    public static final String EXTRA_IMG_PATH = "EXTRA_IMG_PATH";
    public static final String EXTRA_INDEX = "extra_index";
    /** The template's face place: its centre and radius, as parts of the template's width and height. */
    public static final float FACE_X = 0.5f, FACE_Y = 0.42f, FACE_RADIUS = 0.3f;

    public Bitmap result;

    public static void startActivity(Activity activity, String path, int index, String from, boolean lockFun) {
        Intent intent = new Intent(activity, EmotionEditActivity.class);
        intent.putExtra(EXTRA_IMG_PATH, path);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra("EXTRA_FROM", from);
        intent.putExtra("EXTRA_LOCK_FUN", lockFun);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_template_result;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.fun_title_emoticon);
    }

    @Override
    public String getStatisticKey() {
        return "emoji";
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_template_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_template_title)).setText(getTitleText());
        findViewById(R.id.iv_template_complete).setOnClickListener(v -> removeAd());

        Bitmap photo = BitmapFactory.decodeFile(getIntent().getStringExtra(EXTRA_IMG_PATH));
        int art = EmotListActivity.TEMPLATES.get(getIntent().getIntExtra(EXTRA_INDEX, 0)).art;
        result = BitmapFactory.decodeResource(getResources(), art).copy(Bitmap.Config.ARGB_8888, true);
        int radius = (int) (Math.min(photo.getWidth(), photo.getHeight()) * TakePhotoActivity.GUIDE_CIRCLE_RATIO / 2);
        Rect face = new Rect(photo.getWidth() / 2 - radius, photo.getHeight() / 2 - radius,
                photo.getWidth() / 2 + radius, photo.getHeight() / 2 + radius);
        float x = result.getWidth() * FACE_X, y = result.getHeight() * FACE_Y, r = result.getWidth() * FACE_RADIUS;
        Path place = new Path();
        place.addCircle(x, y, r, Path.Direction.CW);
        Canvas canvas = new Canvas(result);
        canvas.clipPath(place);
        canvas.drawBitmap(photo, face, new RectF(x - r, y - r, x + r, y + r), new Paint(Paint.FILTER_BITMAP_FLAG));
        ((ImageView) findViewById(R.id.iv_template_result)).setImageBitmap(result);
    }

    @Override
    public Bitmap captureBitmap() {
        return result;
    }

    @Override
    public void openSaveScreen() {
        HairSaveActivity.startActivity(this, resultMap.get(getCurrentKey()), "ACTION_EMOTION", from, lockFun, "emoji");
    }
}
