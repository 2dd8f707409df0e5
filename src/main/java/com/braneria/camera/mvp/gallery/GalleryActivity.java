package com.braneria.camera.mvp.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.braneria.camera.R;
import com.braneria.camera.image.model.BitmapBean;
import com.braneria.camera.image.model.ThumbnailBean;
import com.braneria.camera.mvp.view.GalleryFragment;
import com.braneria.camera.mvp.view.fragment.XFragment;
import com.braneria.camera.mvp.view.gallery.FolderListAdapter;
import com.braneria.camera.utils.common.GalleryRowItem;
import com.components.BaseMvpActivity;

import defaultpackage.DensityUtils;
import defaultpackage.GalleryCallback;
import defaultpackage.ImageDecoder;
import defaultpackage.ItemSelectListener;
import defaultpackage.MediaTypes;
import defaultpackage.SectionHeader;
import defaultpackage.SortOrder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The device's gallery, two pages: all photos by date (GalleryFragment) and by folder
 * (OtherGalleryFragment). Started for a result it is a picker: a tap, or a long press, on a photo
 * answers with it (a BitmapBean in the bundle "images"). Otherwise a tap starts picking photos
 * (long presses pick more), which the bar deletes or shares.
 */
public class GalleryActivity extends BaseMvpActivity implements GalleryCallback, ItemSelectListener {
    public static final String LABEL_TODAY = "今天";
    public static final String LABEL_YESTERDAY = "昨天";
    public static final String LABEL_OLDER = "更早";
    private static final String EXTRA_PICK = "pick";
    private static final int[] TITLES = {R.string.gallery_tab_date, R.string.gallery_tab_folder};

    private final XFragment[] pages = new XFragment[2];
    private ViewPager pager;
    private TextView titleView;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, GalleryActivity.class).putExtra(EXTRA_PICK, true), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    public void initViews() {
        ImageDecoder.screenHeight = getResources().getDisplayMetrics().heightPixels;
        titleView = findViewById(R.id.tv_gallery_title);
        titleView.setOnClickListener(v -> page().onHeaderClick(v));
        findViewById(R.id.iv_gallery_back).setOnClickListener(v -> page().onBackClick(v));
        findViewById(R.id.tv_gallery_delete).setOnClickListener(v -> page().onEmptyClick(v));
        findViewById(R.id.tv_gallery_share).setOnClickListener(v -> page().onViewReady(v));
        pager = findViewById(R.id.vp_gallery);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                pages[position] = position == 0 ? new GalleryFragment(GalleryActivity.this, GalleryActivity.this, null)
                        : new OtherGalleryFragment(GalleryActivity.this, GalleryActivity.this, null);
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pages[position] != null) {
                    pages[position].onRefresh();
                }
            }
        });
    }

    /** The page shown. */
    public XFragment page() {
        return pages[pager.getCurrentItem()];
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return page() != null && page().onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    // The pages' calls

    /** A page's view is made: the pages load what they have not loaded yet. */
    @Override
    public void notifyState(int state) {
        for (XFragment page : pages) {
            if (page != null) {
                page.onRefresh();
            }
        }
    }

    @Override
    public void setTab(int tab) {
        if (pages[tab] != null) {
            pages[tab].setReloadPending(true);
        }
    }

    /** The folder page moved between its folder list (mode 0) and a folder (1): the title follows. */
    public void setTabPosition(int mode, int position) {
        String folder = mode == 1 ? ((OtherGalleryFragment) pages[1]).getFolderPath(position) : null;
        titleView.setText(folder != null ? new File(folder).getName() : getString(R.string.gallery_title));
    }

    /** The folder list goes back to plain browsing. */
    public void bindFolderAdapter(FolderListAdapter adapter) {
        adapter.setSelectionMode(false);
    }

    /** The photo list goes back to plain browsing. */
    public void bindGridAdapter(ListGridAdapter adapter) {
        adapter.setEditMode(false);
    }

    /** Leaving without a pick. */
    public void prepareExit() {
        setResult(RESULT_CANCELED);
    }

    /** The share panel's tile width and height. */
    public int getGridWidth() {
        return DensityUtils.getScreenWidth() / 4;
    }

    public int getGridHeight() {
        return DensityUtils.getScreenWidth() / 4;
    }

    /** The media the pages load: "0", all photos and videos. */
    public String getFolderKey() {
        return "0";
    }

    /**
     * The list rows of the photos (newest first): a date section's header, then rows of columns
     * photos; counts gets each section's number of photos, by the section keys the list adapter
     * reckons with.
     */
    public ArrayList<Object> buildItems(ArrayList<ThumbnailBean> photos, LinkedHashMap<String, Integer> counts, SortOrder reference, int columns) {
        boolean hasToday = false;
        for (ThumbnailBean photo : photos) {
            hasToday |= new SortOrder(photo.getTimestamp()).isToday(reference);
        }
        ArrayList<Object> items = new ArrayList<>();
        ArrayList<Object> row = null;
        String section = null;
        for (ThumbnailBean photo : photos) {
            String key = ListGridAdapter.sectionKey(new SortOrder(photo.getTimestamp()), reference, hasToday);
            if (!key.equals(section)) {
                section = key;
                items.add(new SectionHeader(key));
                row = null;
            }
            if (row == null || row.size() == columns) {
                row = new ArrayList<>();
                items.add(row);
            }
            row.add(photo);
            counts.put(key, counts.containsKey(key) ? counts.get(key) + 1 : 1);
        }
        return items;
    }

    // The list adapter's calls. The picker answers with one item; the other picking modes of the
    // list (crop, several kinds, previews) are not started in this app.

    public boolean isMultiSelect() {
        return getIntent().getBooleanExtra(EXTRA_PICK, false);
    }

    public boolean isReturnImageInfo() {
        return isMultiSelect();
    }

    public boolean isCropMode() { return false; }

    public boolean isSingleImage() { return false; }

    public boolean isVideoOnly() { return false; }

    public boolean isImageOnly() { return false; }

    public boolean isPickOne() { return false; }

    public boolean isFreeSelect() { return false; }

    public boolean isAllowVideo() { return false; }

    public boolean isDirectReturn() { return false; }

    public boolean isReturnUri() { return false; }

    public boolean isAllowPreview() { return false; }

    public boolean canSelectType(int type) {
        return true;
    }

    /** A tap on an item: in the picker it is the answer; while picking photos to delete or share, it opens. */
    public void onItemPicked(Object from, GalleryRowItem row, ThumbnailBean item, float x, float y) {
        if (isMultiSelect()) {
            onItemSelected(item, false, 1, y);
        } else {
            onMediaPreview(item);
        }
    }

    public void onItemSelected(ThumbnailBean item, boolean allowVideo, int max, float y) {
        BitmapBean bean = new BitmapBean();
        bean.uri = item.getUri();
        bean.type = item.getType();
        bean.size = item.getSize();
        bean.dateTaken = item.getDateTaken();
        Bundle bundle = new Bundle();
        bundle.putParcelable("images", bean);
        setResult(RESULT_OK, getIntent().putExtra("images", bundle));
        finish();
    }

    /** The photo or video opens in a viewer. */
    public void onMediaPreview(ThumbnailBean item) {
        startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(item.getUri(),
                MediaTypes.isVideoType(item.getType()) ? "video/*" : "image/*"));
    }

    public void setBusy(boolean busy) {
        if (busy) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    /** A row is pressed: nothing to follow here. */
    public void onRowPressed(GalleryRowItem row) {
    }

    // The lists' selection: the bar's delete and share show while picking.

    @Override
    public void onEditModeChanged(boolean editMode) {
        int visibility = editMode ? View.VISIBLE : View.GONE;
        findViewById(R.id.tv_gallery_delete).setVisibility(visibility);
        findViewById(R.id.tv_gallery_share).setVisibility(visibility);
        if (!editMode) {
            titleView.setText(R.string.gallery_title);
        }
    }

    @Override
    public void onSelectionCountChanged(boolean active, int count) {
        titleView.setText(getString(R.string.gallery_picked, count));
    }

    @Override
    public void onSelectAllChanged(boolean allSelected) {
    }

    @Override
    public void onSelectionChanged(boolean active, int count) {
    }
}
