/*
 * Shows the device's gallery thumbnails in a three-column grid and passes a tapped item's path and
 * position to the hosting PhotoSelectActivity. Loading starts only while write-storage permission
 * is held. initView either loads at once or requests the permission with code 4008, and both
 * result callbacks check the permission again and then either load or show the empty view.
 * loadGallery shows the loading view and asks GallerySection to load, and showThumbnails hides the
 * loading view and fills the grid or shows the empty view. Every visibility change is also
 * reported to VdsAgent.
 */
package com.components;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.braneria.base.framework.BaseMvpFragment;
import com.braneria.camera.image.model.ThumbnailBean;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.gyf.immersionbar.ImmersionBar;

import defaultpackage.BasePresenter;
import defaultpackage.BaseAdapter;
import defaultpackage.GallerySection;
import defaultpackage.GallerySelectView;
import defaultpackage.ImageDisplay;
import defaultpackage.PermissionHelper;
import defaultpackage.ThumbnailViewHolder;
import defaultpackage.ToastUtils;

import java.util.List;

public class GallerySelectFragment extends BaseMvpFragment implements GallerySelectView {
    /**
     * These views are assigned by the binding class and set back to null on unbind, which is why
     * setLoading checks for null.
     */
    @BindView(R.id.loading_view)
    public View mLoadingView;
    @BindView(R.id.empty_view)
    public View mEmptyView;

    @BindView(R.id.rvThumbnails)
    public RecyclerView mRecyclerView;

    /**
     * Holds the last list passed to showThumbnails. The click handler reads from it by position,
     * so it must stay the same list the adapter shows.
     */
    public List<ThumbnailBean> thumbnails;
    public GallerySection gallerySection;

    public static BaseMvpFragment newInstance() {
        return new GallerySelectFragment();
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_gallery_select;
    }
    @Override
    public void createPresenters(List<BasePresenter> sections) {
        // gallerySection is only created here, and loadGallery uses it. Loading before createPresenters
        // has run would therefore hit a null field.
        gallerySection = new GallerySection(getContext());
        sections.add(gallerySection);
    }

    @Override
    public void initView(View view) {
        if (!PermissionHelper.hasPermission(WRITE_EXTERNAL_STORAGE)) {
            // If the request cannot be made, a toast is shown and nothing loads.
            if (!PermissionHelper.requestPermission(this, 4008, WRITE_EXTERNAL_STORAGE)) {
                ToastUtils.show(R.string.start_gallery_failed);
            }
        } else {
            loadGallery();
        }
    }

    /**
     * The loading view is made visible before the load starts. It is hidden again when
     * showThumbnails calls onLoadEnd.
     */
    public final void loadGallery() {
        onLoadStart();
        gallerySection.load();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code 4008 matches the request made in initView. Both result callbacks check the
        // permission state again, so whichever path reports back, the result is either a load or
        // the empty view.
        if (requestCode == 4008) {
            if (!PermissionHelper.hasPermission(WRITE_EXTERNAL_STORAGE)) {
                mEmptyView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mEmptyView, View.VISIBLE);
            } else {
                loadGallery();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4008) {
            if (!PermissionHelper.hasPermission(WRITE_EXTERNAL_STORAGE)) {
                mEmptyView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mEmptyView, View.VISIBLE);
            } else {
                loadGallery();
            }
        }
    }

    @Override
    public void initStatusBar() {
        // Switches to dark status-bar text.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onRefresh(View view) {

    }

    public final void setLoading(boolean load) {
        // Both branches check for a null view, so calling this after unbind does nothing. true
        // makes the view VISIBLE and false makes it GONE.
        if (load && mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mLoadingView, View.VISIBLE);
        } else if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mLoadingView, View.GONE);
        }
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();
        setLoading(true);
    }

    @Override
    public void onLoadEnd() {
        super.onLoadEnd();
        setLoading(false);
    }

    @Override
    public void showThumbnails(List<ThumbnailBean> thumbnails) {
        // Loading ends first, whether or not the list is null.
        onLoadEnd();
        // A null list shows the empty view. An empty but non-null list hides the empty view and
        // shows an empty grid.
        if (thumbnails != null) {
            mEmptyView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mEmptyView, View.GONE);
            this.thumbnails = thumbnails;
            // Each call creates a new layout manager and adapter, replacing the ones set before.
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            BaseAdapter<ThumbnailBean, ThumbnailViewHolder> editAdapter = new BaseAdapter<ThumbnailBean, ThumbnailViewHolder>(R.layout.layout_thumbnail, this.thumbnails) {
                @Override
                public void convert(@NonNull ThumbnailViewHolder helper, ThumbnailBean item) {
                    ImageView imageView =  helper.getView(R.id.iv_thumbnail);
                    // The item's path is turned into a string for ImageDisplay, and image_loading
                    // is shown until the image appears.
                    ImageDisplay.display(getActivity(), item.getPath().toString(), R.drawable.image_loading, imageView);
                }

            };
            editAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseAdapter adapter, View view, final int position) {
                    FragmentActivity host = getActivity();
                    // Only a PhotoSelectActivity host receives the selection, and taps under any
                    // other host are ignored. For example, tapping the third cell passes position
                    // 2.
                    if (host instanceof PhotoSelectActivity) {
                        ((PhotoSelectActivity) host).selectPhoto(GallerySelectFragment.this.thumbnails.get(position).getPath(), 0, position);
                    }
                }
            });
            mRecyclerView.setAdapter(editAdapter);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mEmptyView, View.VISIBLE);
        }
    }


}
