package com.components;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.braneria.base.framework.BaseMvpFragment;
import com.braneria.camera.mvp.view.fragment.NewsDetailFragment;

/** Home pager page 2: the news page, one tab per channel with that channel's feed. */
public class NewsFragment extends BaseMvpFragment {
    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news_page;
    }

    /** The channels are set up when the page is first shown, so their feeds load only then. */
    @Override
    public void onVisible() {
        ViewPager pager = (ViewPager) getView();
        if (pager.getAdapter() != null) {
            return;
        }
        final String[] names = getResources().getStringArray(R.array.news_channel_names);
        final int[] ids = getResources().getIntArray(R.array.news_channel_ids);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return NewsDetailFragment.newInstance(ids[position], false);
            }

            @Override
            public int getCount() {
                return ids.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return names[position];
            }
        });
    }

    /** Handles a key before the screen does; true when the page used it. The page keeps no history of its own. */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
