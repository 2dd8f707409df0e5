package com.components;

import android.view.KeyEvent;

import com.braneria.base.framework.BaseMvpFragment;

/** Home pager page 2: the news page. */
public class NewsFragment extends BaseMvpFragment {
    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news_page;
    }

    /** Handles a key before the screen does; true when the page used it. The page keeps no history of its own. */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
