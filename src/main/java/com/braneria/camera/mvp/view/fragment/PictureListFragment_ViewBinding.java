/*
 * Binds the fragment's views and click handlers by resource id, and undoes the binding in unbind.
 * The constructor looks up each required view, throwing if one is missing, and stores it on the
 * target. It wires the clear, select-all and back views to the matching fragment methods through
 * debouncing listeners, and keeps those three views in fields so unbind can detach them. unbind
 * may run only once: it nulls the target's views and the listeners and throws on a second call.
 */
package com.braneria.camera.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneria.camera.R;

public class PictureListFragment_ViewBinding implements Unbinder {
    public PictureListFragment target;

    @UiThread
    public PictureListFragment_ViewBinding(final PictureListFragment target, View source) {
        this.target = target;

        target.mVStatus = Utils.findRequiredView(source, R.id.v_status_bar, "field 'mVStatus'");
        target.mRvPictures = Utils.findRequiredViewAsType(source, R.id.rv_pictures, "field 'mRvPictures'", RecyclerView.class);
        // One lookup serves both the field and the click handler, so the error text names both.
        View view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onClearClicked'");
        target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
        clearView = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a fast double tap reaches onClearClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_all_select, "field 'mTvAllSelect' and method 'onSelectAllClicked'");
        target.mTvAllSelect = Utils.castView(view, R.id.tv_all_select, "field 'mTvAllSelect'", TextView.class);
        selectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectAllClicked();
            }
        });
        // The back view has no field on the fragment, only a click handler.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });
    }

    public View clearView;
    public View selectAllView;
    public View backView;

    @Override
    @CallSuper
    public void unbind() {
        PictureListFragment target = this.target;
        // target is cleared first, so a second call fails fast here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVStatus = null;
        target.mRvPictures = null;
        target.mIvClear = null;
        target.mTvAllSelect = null;

        // Removing the listeners stops the views from keeping the fragment reachable after
        // unbinding.
        clearView.setOnClickListener(null);
        clearView = null;
        selectAllView.setOnClickListener(null);
        selectAllView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
