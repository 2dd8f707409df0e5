/*
 * Supplies the template list screen with its title, its function id and three emoticon templates,
 * and opens through TemplateListActivity's shared start method.
 */
package com.components;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

/** The emoticon list: each template is a picture that the photo's face is placed on. */
public class EmotListActivity extends TemplateListActivity {
    /**
     * The order is the index that EmotionEditActivity reads from its index extra, with 0 when the
     * extra is absent, so reordering changes which art a started editor uses.
     */
    public static final List<Template> TEMPLATES = Arrays.asList(
            new Template("开心", "happy", R.drawable.emot_happy),
            new Template("无语", "speechless", R.drawable.emot_speechless),
            new Template("加油", "cheer", R.drawable.emot_cheer));

    public static void startActivity(Activity activity, String action, String entrance, boolean fromLongPress) {
        startActivity(activity, EmotListActivity.class, action, entrance, fromLongPress);
    }

    @Override
    public int getTitleRes() {
        return R.string.title_emot_list;
    }

    @Override
    public int getFunctionId() {
        return 19;
    }

    @Override
    public List<Template> getTemplates() {
        return TEMPLATES;
    }
}
