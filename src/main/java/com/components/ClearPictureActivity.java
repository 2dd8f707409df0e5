package com.components;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.braneria.camera.mvp.view.fragment.PictureListFragment;

/**
 * The photo-cleaning screen: the similar pictures, the screenshots and the junk pictures, one tab
 * (a PictureListFragment of that type) each; started with the extra "function_entrance" (where it
 * was opened from).
 */
public class ClearPictureActivity extends BaseMvpActivity {
    public static final String EXTRA_FUNCTION_ENTRANCE = "function_entrance";
    private static final int[] TITLES = {R.string.clean_tab_similar, R.string.clean_tab_screenshot, R.string.clean_tab_junk};

    @Override
    public int getLayoutId() {
        return R.layout.activity_clear_picture;
    }

    @Override
    public void initViews() {
        final String entrance = getIntent().getStringExtra(EXTRA_FUNCTION_ENTRANCE);
        ViewPager pager = findViewById(R.id.vp_clear_picture);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int type) {
                Fragment page = new PictureListFragment();
                page.setArguments(PictureListFragment.createArguments(type, entrance));
                return page;
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int type) {
                return getString(TITLES[type]);
            }
        });
    }
}
