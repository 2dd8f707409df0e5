package com.braneria.camera.mvp.view.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braneria.camera.bean.MagazineBean;
import com.components.CollageActivity;

import defaultpackage.TemplateBarListener;
import defaultpackage.TemplateRepository;

import java.util.List;

/**
 * The collage's template bar: the templates for the collage's number of photos, each drawn as its
 * cells; a tap applies one, the applied one is framed.
 */
public class MagazineTempletBar extends FrameLayout {
    private static final int THUMB_SIZE = 120;
    private List<MagazineBean> templates;
    private TemplateBarListener listener;
    private LinearLayout row;

    public MagazineTempletBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the templates for the screen's photos, then tells the listener. */
    public void setTemplateListener(TemplateBarListener listener) {
        this.listener = listener;
        row = findViewWithTag("templates");
        load();
        listener.onTemplatesLoaded();
    }

    private void load() {
        templates = TemplateRepository.getInstance().getTemplates(((CollageActivity) getContext()).imageCount, false);
        row.removeAllViews();
        for (int i = 0; i < templates.size(); i++) {
            final int position = i;
            ImageView item = new ImageView(getContext());
            item.setImageBitmap(thumbnail(templates.get(i)));
            item.setPadding(8, 8, 8, 8);
            item.setOnClickListener(v -> select(position));
            row.addView(item, new LinearLayout.LayoutParams(THUMB_SIZE + 16, THUMB_SIZE + 16));
        }
    }

    private static Bitmap thumbnail(MagazineBean template) {
        float ratio = template.getRatio();
        int width = ratio >= 1 ? THUMB_SIZE : Math.round(THUMB_SIZE * ratio);
        int height = ratio >= 1 ? Math.round(THUMB_SIZE / ratio) : THUMB_SIZE;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(184, 190, 200));
        for (RectF cell : template.getCells(width, height)) {
            cell.inset(3, 3);
            canvas.drawRect(cell, paint);
        }
        return bitmap;
    }

    private void select(int position) {
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setBackgroundColor(i == position ? Color.rgb(45, 140, 240) : Color.TRANSPARENT);
        }
        MagazineBean template = templates.get(position);
        listener.onTemplateClick(template, position, template.getRatio(), template);
    }

    /** Applies the template of that package, or the first when there is none of it. */
    public void selectTemplate(String packageName) {
        for (int i = 0; i < templates.size(); i++) {
            if (templates.get(i).getPackageName().equals(packageName)) {
                select(i);
                return;
            }
        }
        if (!templates.isEmpty()) {
            select(0);
        }
    }

    /** The template of that package changed (downloaded): the list is read again. */
    public void updateTemplate(String packageName) {
        load();
    }
}
