/*
 * Supplies the generic template list screen with this screen's title, function id and three
 * costume templates; the start helper passes this class so the shared launcher opens this list.
 */
package com.components;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

/** The old-style costume list: each template is an outfit that the face server dresses the photo in. */
public class OldStyleClothesListActivity extends TemplateListActivity {
    /**
     * OldStyleResultActivity looks up its EXTRA_INDEX in this list, so an entry's position is what
     * identifies it there; reordering or removing entries changes or breaks the outfit that a
     * given index selects.
     */
    public static final List<Template> TEMPLATES = Arrays.asList(
            new Template("汉服", "hanfu", R.drawable.old_style_hanfu),
            new Template("唐装", "tangzhuang", R.drawable.old_style_tangzhuang),
            new Template("民国", "minguo", R.drawable.old_style_minguo));

    public static void startActivity(Activity activity, String action, String entrance, boolean fromLongPress) {
        startActivity(activity, OldStyleClothesListActivity.class, action, entrance, fromLongPress);
    }

    @Override
    public int getTitleRes() {
        return R.string.title_old_style_clothes;
    }

    @Override
    public int getFunctionId() {
        return 20;
    }

    @Override
    public List<Template> getTemplates() {
        return TEMPLATES;
    }
}
