package com.components;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.braneria.base.framework.BaseMvpFragment;
import com.braneria.camera.bean.MattingBean;
import com.braneria.camera.mvp.view.fragment.MattingModelPreviewFragment;

import defaultpackage.DensityUtils;
import defaultpackage.MattingTemplates;
import defaultpackage.ResultPageView;

import java.util.List;
import java.util.Set;

/**
 * The background-change (matting) screen: one page per background template of the photo type
 * (EXTRA_TYPE, 1 when not given). A page's "use" takes a photo first, which comes back here
 * (EXTRA_TAKE_PHOTO, EXTRA_IMG_PATH); with a photo it opens the editor.
 */
public class MattingActivity extends BaseMvpActivity {
    public static final String EXTRA_ENTRANCE = "EXTRA_ENTRANCE";
    public static final String EXTRA_LONG_PRESS = "EXTRA_LONG_PRESS";
    /** The corner radius of the template previews, in pixels. */
    public static int previewRadius = DensityUtils.dp2px(8.0f);

    public ViewPager pager;

    public static void startActivity(Activity activity, String entrance, boolean fromLongPress) {
        Intent intent = new Intent(activity, MattingActivity.class);
        intent.putExtra(EXTRA_ENTRANCE, entrance);
        intent.putExtra(EXTRA_LONG_PRESS, fromLongPress);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_matting;
    }

    @Override
    public void initViews() {
        // Each page gets the templates once its view exists; the first page learns here that it is the visible one.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if (f instanceof ResultPageView) {
                    ((ResultPageView) f).onMattingData(templates());
                    if (f.getUserVisibleHint()) {
                        ((BaseMvpFragment) f).onVisible();
                    }
                }
            }
        }, false);
        int count = templates().size();
        pager = findViewById(R.id.matting_pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Fragment getItem(int position) {
                return MattingModelPreviewFragment.newInstance(position, getPhotoType(),
                        getIntent().getStringExtra(EXTRA_ENTRANCE), getIntent().getBooleanExtra(EXTRA_LONG_PRESS, false));
            }
        });
    }

    /** The photo taken for the templates: kept with the launch extras; the pages refresh their lock state. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Intent merged = new Intent(getIntent());
        merged.putExtras(intent);
        setIntent(merged);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ResultPageView && fragment.getView() != null) {
                ((ResultPageView) fragment).onMattingData(templates());
            }
        }
    }

    public int getPhotoType() {
        return getIntent().getIntExtra("EXTRA_TYPE", 1);
    }

    public List<MattingBean> getTemplates(int type, Set<String> unlockedIds) {
        return MattingTemplates.getInstance().getTemplates(type, unlockedIds);
    }

    private List<MattingBean> templates() {
        return getTemplates(getPhotoType(), MattingTemplates.getInstance().getUnlockedIds());
    }
}
