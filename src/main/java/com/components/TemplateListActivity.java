/*
 * Abstract grid screen: subclasses supply the title, the function id and the template list, and
 * this class draws the cells and handles taps. getTemplates() is called for every bind and for the
 * item count, so it must return the same list each time. The lock state is read from
 * FunctionManager both at bind time and at tap time; a reward unlocks the function and rebinds the
 * grid so the lock icons disappear. The launch extras (action, entrance, long-press flag) go on
 * unchanged to TakePhotoActivity, together with the tapped position.
 */
package com.components;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import defaultpackage.AdManager;
import defaultpackage.DensityUtils;
import defaultpackage.FunctionManager;

import java.util.List;

/**
 * A function's template list: a grid of its templates; choosing one takes the photo for it
 * (TakePhotoActivity with the function's action and the template's index). While FunctionManager
 * says the function is locked, the templates are marked and a chosen one shows the reward ad
 * first; the reward unlocks the function, as on the home page.
 */
public abstract class TemplateListActivity extends BaseMvpActivity {
    public static final String EXTRA_ACTION = "EXTRA_ACTION";
    public static final String EXTRA_ENTRANCE = "EXTRA_ENTRANCE";
    public static final String EXTRA_LONG_PRESS = "EXTRA_LONG_PRESS";

    /** One template: its name, its id for the function's server call, and its picture. */
    public static class Template {
        public final String name;
        public final String id;
        /**
         * A drawable resource id, shown above the name; id is not read by this class.
         */
        public final int art;

        public Template(String name, String id, int art) {
            this.name = name;
            this.id = id;
            this.art = art;
        }
    }

    public RecyclerView grid;
    /**
     * One AdManager per screen, used each time a locked template is tapped.
     */
    public AdManager adManager = new AdManager();

    public abstract int getTitleRes();

    /** The function's id in FunctionManager. */
    public abstract int getFunctionId();

    public abstract List<Template> getTemplates();

    public static void startActivity(Activity activity, Class<? extends TemplateListActivity> screen, String action,
                                     String entrance, boolean fromLongPress) {
        // screen selects which subclass opens; the extras are read back in takePhoto.
        Intent intent = new Intent(activity, screen);
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_ENTRANCE, entrance);
        intent.putExtra(EXTRA_LONG_PRESS, fromLongPress);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_template_list;
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_template_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_template_title)).setText(getTitleRes());
        grid = findViewById(R.id.rv_templates);
        // Three columns; a template's grid position is its index in getTemplates().
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each cell is a plain TextView: the picture above the name and, while locked, a
                // lock icon to its right.
                TextView cell = new TextView(parent.getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, DensityUtils.dp2px(8), 0, DensityUtils.dp2px(8));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Template template = getTemplates().get(position);
                Drawable art = getResources().getDrawable(template.art);
                // setCompoundDrawables draws only within the bounds already set, so the art is
                // fixed at a 72dp square and the lock keeps its own size.
                art.setBounds(0, 0, DensityUtils.dp2px(72), DensityUtils.dp2px(72));
                Drawable lock = null;
                // Checked on every bind, so notifyDataSetChanged after an unlock drops the icons.
                if (isLocked()) {
                    lock = getResources().getDrawable(R.drawable.report_lock);
                    lock.setBounds(0, 0, lock.getIntrinsicWidth(), lock.getIntrinsicHeight());
                }
                TextView cell = (TextView) holder.itemView;
                cell.setText(template.name);
                cell.setCompoundDrawables(null, art, lock, null);
                // The position is read when tapped rather than when bound, so the index stays
                // current if the list shifts.
                cell.setOnClickListener(v -> onTemplateClick(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return getTemplates().size();
            }
        });
    }

    public boolean isLocked() {
        return FunctionManager.getInstance().isFunctionLocked(getFunctionId());
    }

    public void onTemplateClick(int index) {
        if (!isLocked()) {
            takePhoto(index);
            return;
        }
        adManager.show(this, new AdManager.RewardListener() {
            // Each tap makes a new listener, so the flag belongs to that one ad showing.
            private boolean rewarded;

            @Override
            public void onAdShow() {
            }

            @Override
            public void onReward() {
                rewarded = true;
                // Unlocks before rebinding so the refreshed cells read the unlocked state.
                FunctionManager.getInstance().unlockFunction(getFunctionId());
                grid.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onAdClose() {
                // The photo screen opens only after the ad closes, only if the reward was earned,
                // and not when this screen is already finishing.
                if (rewarded && !isFinishing()) {
                    takePhoto(index);
                }
            }

            @Override
            public void onAdError(String message) {
                showToast(message);
            }
        });
    }

    /** The photo for the template; the entry's long-press flag goes on as the function's lock flag, as from the home page. */
    public void takePhoto(int index) {
        // This screen's own launch intent; the long-press flag becomes TakePhotoActivity's
        // lockFun, and index picks the template there.
        Intent intent = getIntent();
        TakePhotoActivity.startActivity(this, intent.getStringExtra(EXTRA_ACTION), intent.getStringExtra(EXTRA_ENTRANCE),
                intent.getBooleanExtra(EXTRA_LONG_PRESS, false), index);
    }
}
