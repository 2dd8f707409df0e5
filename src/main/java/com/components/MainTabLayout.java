package com.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The home screen's bottom tab bar. Each child is one tab (child i is tab i). A tap asks the
 * listener, which switches the page and answers the tab to mark selected. A tab can carry a red
 * number badge until it is selected.
 */
public class MainTabLayout extends LinearLayout {
    private MainTabLayoutListener listener;
    private int currentPosition;

    public interface MainTabLayoutListener {
        /** Called with the tapped tab's view id; returns the tab to select. */
        int onTab(int itemId, int currentPosition);
    }

    public MainTabLayout(Context context) {
        super(context);
    }

    public MainTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int tab = i;
            getChildAt(i).setOnClickListener(v -> {
                setSelectedTab(listener != null ? listener.onTab(v.getId(), currentPosition) : tab);
            });
        }
        setSelectedTab(0);
    }

    public void setMainTabLayoutListener(MainTabLayoutListener listener) {
        this.listener = listener;
    }

    public void setSelectedTab(int tab) {
        currentPosition = tab;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == tab);
        }
        View badge = badgeOf(tab);
        if (badge != null) {
            badge.setVisibility(View.GONE);
        }
    }

    public void showTabBadge(int tab, int number) {
        TextView badge = badgeOf(tab);
        if (badge != null && tab != currentPosition) {
            badge.setText(String.valueOf(number));
            badge.setVisibility(View.VISIBLE);
        }
    }

    private TextView badgeOf(int tab) {
        View child = getChildAt(tab);
        return child instanceof ViewGroup ? (TextView) child.findViewById(R.id.tv_tab_badge) : null;
    }
}
