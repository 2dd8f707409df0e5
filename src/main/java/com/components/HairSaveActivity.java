/*
 * Shows the result screen after a photo feature finishes: a header row with the result image and
 * take-photo, share and save buttons, then a two-column grid of recommended content. The launching
 * Intent supplies the image Uri, action, entry point, lock flag and a statistics item. initViews
 * reads these and picks a recommendation mode from config 173 by matching the action against
 * configured codes. Mode 0 asks the TabLoader for wallpapers and mode 1 loads the FeedAd. The data
 * callbacks append beans to the shared items list, push it to ContentAdapter and call loadFeedAds,
 * and the ad callbacks remove or refresh ad entries in that same list.
 */
package com.components;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telderix.show.bean.GuideBean;
import com.telderix.show.bean.response.MainClassifyReviewResponse;
import com.braneria.camera.bean.FaceScanBean;
import com.braneria.camera.bean.HairSaveRecommendBean;
import com.braneria.camera.bean.WallPaperBean;
import com.braneria.camera.mvp.view.dialog.ShareDialog;
import com.gyf.immersionbar.ImmersionBar;

import defaultpackage.RemoteSettings;
import defaultpackage.ListItem;
import defaultpackage.FaceScanCallback;
import defaultpackage.GuideCallback;
import defaultpackage.FeedAd;
import defaultpackage.AdListener;
import defaultpackage.BannerAd;
import defaultpackage.ToastUtils;
import defaultpackage.AdLoader;
import defaultpackage.ItemFiller;
import defaultpackage.LayoutProvider;
import defaultpackage.BasePresenter;
import defaultpackage.ReportItemManager;
import defaultpackage.EventTracker;
import defaultpackage.ConfigCenter;
import defaultpackage.AdConfig;
import defaultpackage.DensityUtils;
import defaultpackage.BannerHelper;
import defaultpackage.TabLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;
import org.greenrobot.eventbus.EventBus;

/**
 * Implements the listener and provider interfaces that the presenters built in addPresenters
 * receive as this, so their results are routed back into items and the adapter.
 */
public class HairSaveActivity extends BaseMvpActivity implements AdListener, ItemFiller, FaceScanCallback,
        GuideCallback, LayoutProvider {

    /**
     * Holds only the latest batch passed to onMoreWallpapers; each call replaces the list
     * reference rather than merging.
     */
    public List<WallPaperBean> wallpapers = new ArrayList<>();
    /**
     * Rebuilt on each onFaceScanLoaded call; the content click handler looks up item ids here
     * before posting an event.
     */
    public List<HairSaveRecommendBean> recommends = new ArrayList<>();
    /**
     * The single list behind the adapter, mixing WallPaperBean, HairSaveRecommendBean and ad
     * ShowListBean entries. Adapter position p maps to index p - 1 because row 0 is the header.
     */
    public List<Object> items = new ArrayList<>();
    /**
     * Replaced by each onWallpapersLoaded call with the response's show list.
     */
    public List<MainClassifyReviewResponse.ShowListBean> showList = new ArrayList<>();
    /**
     * Set to the ad frame of the most recently bound ad row and returned from getAdContainerView;
     * null until an ad row has been bound.
     */
    public FrameLayout adContainer;
    public BannerHelper bannerHelper;
    public FeedAd feedAdItem;
    public TabLoader wallpaperLoader;
    public AdLoader adLoader;
    /**
     * Statistics value from the launching Intent, sent with every tracking event on this screen.
     */
    public String functionItem;
    /**
     * 0 selects wallpapers and 1 the feed ad. It is set from the first matching config entry in
     * initViews and otherwise stays 0.
     */
    public int recommendType = 0;
    /**
     * Next wallpaper page to request; it starts at 1 and advances only after a full page of 20
     * entries.
     */
    public int page = 1;

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    public ContentAdapter adapter;
    public BannerAd bannerAdItem;
    /**
     * Result image taken from the Intent data; the header row and shareImage read it.
     */
    public Uri imageUri;
    public String from;
    public String action;
    /**
     * Passed on to TakePhotoActivity when the header's take-photo button is used.
     */
    public boolean lockFun;


    /**
     * The extra keys written here must match the ones initViews reads back. lockFun defaults to
     * false when the extra is absent.
     */
    public static void startActivity(Activity activity, Uri uri, String action, String from, boolean lockFun, String functionItem) {
        Intent starter = new Intent(activity, HairSaveActivity.class);
        starter.setData(uri);
        starter.putExtra("EXTRA_ACTION", action);
        starter.putExtra("EXTRA_FROM", from);
        starter.putExtra("EXTRA_LOCK_FUN", lockFun);
        starter.putExtra("EXTRA_statisticValueFunItem", functionItem);
        activity.startActivity(starter);
    }

    /**
     * Finishes first and then reports the press. The recommend item is reported as BeautyWallpaper
     * only for type 0; any other value is reported as Card.
     */
    @OnClick(R.id.iv_back)
    public void onBackClick() {
        finish();
        EventTracker.reportEvent("SaveSuccessBtn", new String[]{"FunctionEntrance", from,
                "functionItem", functionItem,
                "RecommendItem", recommendType == 0 ? "BeautyWallpaper" : "Card",
                "BtnItem", "Back"});
    }

    /**
     * Starts MainActivity and then finishes this screen. The tracking event matches onBackClick
     * except that BtnItem is Home.
     */
    @OnClick(R.id.iv_home)
    public void onBackHomeClick() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        EventTracker.reportEvent("SaveSuccessBtn", new String[]{"FunctionEntrance", from,
                "functionItem", functionItem,
                "RecommendItem", recommendType == 0 ? "BeautyWallpaper" : "Card",
                "BtnItem", "Home"});
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hair_save;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.layout_toolbar_main;
    }


    @Override
    public void initViews() {
        // Reads back the values written by startActivity; action, from and functionItem are null
        // when their extra is absent.
        imageUri = getIntent().getData();
        action = getIntent().getStringExtra("EXTRA_ACTION");
        from = getIntent().getStringExtra("EXTRA_FROM");
        lockFun = getIntent().getBooleanExtra("EXTRA_LOCK_FUN", false);
        functionItem = getIntent().getStringExtra("EXTRA_statisticValueFunItem");
        ImmersionBar.with(this).statusBarView(R.id.view_status_bar).init();
        // Creates the adapter before any loader is started below, because the loader callbacks
        // push their data through it.
        setupRecyclerView();

        // Config 173 is a list of AdConfig items. The first item whose action codes include this
        // screen's action decides recommendType; for example, an item with codes {"5","11"}
        // matches ACTION_HAIR_STYLE. A null or empty list keeps mode 0.
        List list = ConfigCenter.getInstance().getConfig(173, AdConfig.class);
        if (list != null && list.size() > 0) {
            for (Object object : list) {
                AdConfig.Item item = (AdConfig.Item) object;
                if (isSupportedAction(item.getActions())) {
                    recommendType = item.getRecommendType();
                    break;
                }
            }

        }
        // Mode 0 requests the current page (1 at this point) from the TabLoader and mode 1 loads
        // the FeedAd. Any other value loads nothing, but it is still reported as Card below.
        if (recommendType == 0) {
            // wallpaperLoader and feedAdItem are only assigned in addPresenters, so that has to run
            // before initViews reaches this point.
            wallpaperLoader.loadShowList(4, page, true);
        } else if (recommendType == 1) {
            feedAdItem.load();
        }
        // Reports the screen show with the same entrance, item and recommend fields as the button
        // events.
        EventTracker.reportEvent("SaveSuccessShow", new String[]{"FunctionEntrance", from,
                "functionItem", functionItem,
                "RecommendItem", recommendType == 0 ? "BeautyWallpaper" : "Card"});

    }


    // Checks whether the current action matches one of the configured action codes
    public final boolean isSupportedAction(String[] actions) {
        // Codes are checked in order and the method returns on the first match. Codes 6 and 10
        // each accept two actions, and codes outside 0 to 13 never match. Example: with {"3","11"}
        // and ACTION_HAIR_STYLE, "3" fails and "11" matches, so the result is true. An empty array
        // returns false.
        for (String s : actions) {
            boolean found = false;
            switch (s) {
                case "0":
                    found = action.equals("ACTION_AGE_CAMERA");
                    break;
                case "1":
                    found = action.equals("ACTION_GENDER_SWITCH");
                    break;
                case "2":
                    found = action.equals("ACTION_REJUVENATION_SHUTTER");
                    break;
                case "3":
                    found = action.equals("ACTION_AI_CARTOON");
                    break;
                case "4":
                    found = action.equals("ACTION_ANIMAL_PREDICT");
                    break;
                case "5":
                    found = action.equals("ACTION_MATTING");
                    break;
                case "6":
                    found = action.equals("ACTION_PREDICT_BABY_YOU") || action.equals("ACTION_PREDICT_BABY_PARTNER");
                    break;
                case "7":
                    found = action.equals("ACTION_AGING_SCANNER");
                    break;
                case "8":
                    found = action.equals("ACTION_PREVIOUS_LIFE");
                    break;
                case "9":
                    found = action.equals("ACTION_CHANGE_CLOTHING");
                    break;
                case "10":
                    found = action.equals("ACTION_BEAUTY_CONTEST_RIVAL") || action.equals("ACTION_BEAUTY_CONTEST_YOU");
                    break;
                case "11":
                    found = action.equals("ACTION_HAIR_STYLE");
                    break;
                case "12":
                    found = action.equals("ACTION_EXOTIC_BLEND");
                    break;
                case "13":
                    found = action.equals("ACTION_ANIMAL_FACE");
                    break;

            }
            if (found) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // bannerHelper is forwarded only the destroy, pause and resume events, and only when it
        // is non-null.
        if (bannerHelper != null) {
            bannerHelper.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerHelper != null) {
            bannerHelper.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerHelper != null) {
            bannerHelper.resume();
        }
    }

    /**
     * Uses two spans per row; the span lookup set in onAttachedToRecyclerView widens the header,
     * footer and ad rows to both spans.
     */
    public final void setupRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContentAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Creates each presenter, keeps it in a field and adds it to itemProviders in the order built,
     * so initViews and the callbacks can drive the same instances later.
     */
    @Override
    public void addPresenters(List<BasePresenter> itemProviders) {
        bannerAdItem = new BannerAd(this);
        itemProviders.add(bannerAdItem);
        feedAdItem = new FeedAd(this);
        itemProviders.add(feedAdItem);
        // createItem turns each ad slot into a ShowListBean flagged as an ad with item type 2,
        // carrying its slot index and cache key. onAdClosed later finds entries by that cache key.
        adLoader = new AdLoader(this, 64L, "videoListFeedad", "flow_list") {
            @Override
            public ListItem createItem(int index, String adCacheKey) {
                MainClassifyReviewResponse.ShowListBean item =
                        new MainClassifyReviewResponse.ShowListBean();
                item.setAdUnitPosition(index);
                item.setAdCacheKey(adCacheKey);
                item.setAd(true);
                item.setItemType(2);
                return item;
            }
        };
        itemProviders.add(adLoader);
        // The banner helper is fetched from ReportItemManager under the key hair_save rather than
        // constructed here; the lifecycle overrides forward to it.
        bannerHelper = ReportItemManager.getInstance().getItem("hair_save");
        itemProviders.add(bannerHelper);

        wallpaperLoader = new TabLoader(this);
        itemProviders.add(wallpaperLoader);
    }

    @Override
    public ViewGroup getAdContainerView() {
        return adContainer;
    }

    /**
     * The first element is the gravity end|bottom; the remaining four integers are read by the ad
     * layout code that calls this method.
     */
    @Override
    public int[] getAdMargins() {
        return new int[]{Gravity.END | Gravity.BOTTOM, 0, 120, 0, 16};
    }

    @Override
    public void onAdClose() {
    }

    /**
     * Finds the first ad ShowListBean whose cache key matches, skipping other entry types. After
     * removal, index still points at the slot the ad held, so if that slot was 0 or 1 the adapter
     * is refreshed a second time. If nothing matches, items is left unchanged. Both adapter calls
     * only replace data and notify a full change.
     */
    @Override
    public void onAdClosed(String adCacheKey) {
        MainClassifyReviewResponse.ShowListBean item = null;
        int index;
        for (index = 0; index < items.size(); index++) {
            if (!(items.get(index) instanceof MainClassifyReviewResponse.ShowListBean)) {
                continue;
            }
            MainClassifyReviewResponse.ShowListBean listItem =
                    (MainClassifyReviewResponse.ShowListBean) items.get(index);
            if (listItem.isAd() && adCacheKey.equals(listItem.getAdCacheKey())) {
                item = listItem;
                break;
            }
        }
        if (item != null) {
            items.remove(item);
            adapter.replaceData(items, index);
            if (index == 0 || index == 1) {
                adapter.insertData(items, 1);
            }
        }
    }

    /**
     * findAdIndex returns -1 when no ad with that key is in items, and then nothing is refreshed.
     * This method does not change the list itself.
     */
    @Override
    public void onAdRemoved(String adCacheKey, String pageName) {
        if (adLoader != null) {
            int index = adLoader.findAdIndex(items, adCacheKey);
            if (index != -1) {
                adapter.updateDataRange(items, index, 1);
                if (index == 0 || index == 1) {
                    adapter.insertData(items, 2);
                }
            }
        }
    }


    /**
     * Each show-list entry becomes a WallPaperBean holding only its cover url and is appended
     * after the existing entries, so pages accumulate. A page of exactly 20 advances page: 20
     * entries on page 1 set it to 2, while 19 leave it at 1.
     */
    @Override
    public void onWallpapersLoaded(MainClassifyReviewResponse bean) {
        Log.e("tag", "");
        showList.clear();
        showList = bean.getShowList();
        if (showList.size() == 20) {
            page = page + 1;
        }
        for (int i = 0; i < showList.size(); i++) {
            WallPaperBean wallPaperBean = new WallPaperBean();
            wallPaperBean.setPreviewUrl(showList.get(i).getCoverUrl());
            items.add(wallPaperBean);
        }
        adapter.setItems(items);
        loadFeedAds();
    }

    @Override
    public void onWallpapersError(MainClassifyReviewResponse error) {
        Log.e("tag", "");
    }

    /**
     * Null batches are ignored. Otherwise the batch is appended to items and the ad placeholder
     * step runs again.
     */
    @Override
    public void onMoreWallpapers(int page, List<WallPaperBean> wallpapers) {
        if (wallpapers != null) {
            this.wallpapers.clear();
            this.wallpapers = wallpapers;
            items.addAll(this.wallpapers);
            adapter.setItems(items);
            loadFeedAds();
        }
    }

    /**
     * Copies each FaceScanBean field by field into a HairSaveRecommendBean. recommends then holds
     * only this batch, while items also keeps the entries added earlier.
     */
    @Override
    public void onFaceScanLoaded(List<FaceScanBean> faceScanBeans) {
        if (faceScanBeans != null) {
            recommends.clear();
            for (FaceScanBean faceScanBean : faceScanBeans) {
                HairSaveRecommendBean hairSaveRecommendBean = new HairSaveRecommendBean();
                hairSaveRecommendBean.setBasicCPUData(faceScanBean.getBasicCPUData());
                hairSaveRecommendBean.setDescription(faceScanBean.getDescription());
                hairSaveRecommendBean.setFromRecommend(faceScanBean.isFromRecommend());
                hairSaveRecommendBean.setIconBackground(faceScanBean.getIconBackground());
                hairSaveRecommendBean.setIconEffect(faceScanBean.getIconEffect());
                hairSaveRecommendBean.setIconResId(faceScanBean.getIconResId());
                hairSaveRecommendBean.setLayoutType(faceScanBean.getLayoutType());
                hairSaveRecommendBean.setShowMore(faceScanBean.isShowMore());
                hairSaveRecommendBean.setTitle(faceScanBean.getTitle());
                hairSaveRecommendBean.setIconOriginal(faceScanBean.getIconOriginal());
                hairSaveRecommendBean.setItemId(faceScanBean.getItemId());
                recommends.add(hairSaveRecommendBean);
            }
            items.addAll(recommends);
            adapter.setItems(items);
            loadFeedAds();
        }
    }

    /**
     * The guide and load-state callbacks are required by the interfaces but have no effect on this
     * screen.
     */
    @Override
    public void onGuideLoaded(List<GuideBean> guideBeans) {

    }

    @Override
    public void onLoadStarted() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onLoadCompleted(boolean success, boolean hasMore) {

    }

    // Loads feed ads and puts an ad placeholder at position 2
    public final void loadFeedAds() {
        // Does nothing when remote settings restrict ads or no loader was created. The loader
        // receives the whole list with start index 0. A placeholder goes in at index 2 only when
        // there are at least two entries: [A, B, C] becomes [A, B, ad, C], shown at adapter
        // position 3 after the header, while lists of 0 or 1 entries get none.
        if (!RemoteSettings.isRestricted() && adLoader != null) {
            adLoader.loadAd(this, items, 0);
            ListItem item = new MainClassifyReviewResponse.ShowListBean();
            item.setAd(true);
            if (items.size() >= 2) {
                items.add(2, item);
            }
        }
    }

    /**
     * A missing Uri, or a bitmap that is null or recycled, shows the invalid-image toast. An
     * IOException while reading is only printed, with no toast. A save value of true hands the
     * bitmap to saveBitmap; false opens ShareDialog with empty text.
     */
    public void shareImage(boolean save) {
        if (imageUri == null) {
            ToastUtils.show(R.string.msg_invalid_share_image);
            return;
        }
        Bitmap bitmap;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            if (bitmap == null || bitmap.isRecycled()) {
                ToastUtils.show(R.string.msg_invalid_share_image);
                return;
            }

            if (save) {
                saveBitmap(bitmap);
            } else {
                ShareDialog.show(this, bitmap, "");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes index 2, the slot where loadFeedAds puts its placeholder, and only when the list has
     * more than two entries. Whatever sits at that index is removed.
     */
    @Override
    public void removeAd() {
        if (items.size() > 2) {
            items.remove(2);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Row 0 is always the header, rows 1 to n map to data[0] through data[n-1], and when hasFooter
     * is true one footer row follows. View types are 0 for the header, 1 for content and 2 for the
     * footer.
     */
    public class ContentAdapter<T> extends RecyclerView.Adapter<ContentAdapter<T>.ContentViewHolder> {

        public List<T> data;
        public boolean hasFooter;

        /**
         * All four update methods replace data and notify a full change; their position and
         * itemCount arguments are not used.
         */
        public void replaceData(List<T> data, int position) {
            this.data = data;
            notifyDataSetChanged();
        }

        public void updateDataRange(List<T> data, int position, int itemCount) {
            this.data = data;
            notifyDataSetChanged();
        }

        public void insertData(List<T> data, int position) {
            this.data = data;
            notifyDataSetChanged();
        }

        public void setItems(List<T> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        /**
         * Example: 5 entries without a footer give 6 rows, and 5 with a footer give 7. Null data
         * gives 0 rows, not even the header.
         */
        @Override
        public int getItemCount() {
            if (data == null) {
                return 0;
            }
            int size = data.size() + 1;
            if (hasFooter) {
                size++;
            }
            return size;
        }

        /**
         * The footer type applies only when hasFooter is true and the position is the last row;
         * every other row after 0 is content.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else if (hasFooter && position == getItemCount() - 1) {
                return 2;
            } else {
                return 1;
            }
        }

        /**
         * Header, footer and ad entries take the full span count (2 here), so an ad breaks the
         * two-column flow. Other content takes one column. Content rows read data at position - 1
         * to skip the header.
         */
        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = (GridLayoutManager) manager;
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (getItemViewType(position) == 0 || getItemViewType(position) == 2) {
                            return gridManager.getSpanCount();
                        } else if (getItemViewType(position) == 1) {
                            Object item = data.get(position - 1);
                            if (item instanceof MainClassifyReviewResponse.ShowListBean
                                    && ((MainClassifyReviewResponse.ShowListBean) item).isAd()) {
                                return gridManager.getSpanCount();
                            }
                            return 1;
                        }

                        return 1;
                    }
                });
            }
        }

        /**
         * The header loads the result image center-cropped with Glide when a Uri is present, and
         * sets the empty text's visibility by whether data has entries.
         */
        @Override
        public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                if (getImageUri(HairSaveActivity.this) != null) {
                    Glide.with(holder.itemView.getContext()).load(getImageUri(HairSaveActivity.this)).centerCrop().into(holder.thumbnail);
                }
                if (data.size() == 0) {
                    holder.emptyText.setVisibility(View.GONE);
                } else {
                    holder.emptyText.setVisibility(View.VISIBLE);
                }
            } else if (getItemViewType(position) == 2) {
                if (data.size() == 0) {
                    holder.footerProgress.setVisibility(View.GONE);
                    holder.footerText.setVisibility(View.GONE);
                } else {
                    holder.footerProgress.setVisibility(View.VISIBLE);
                    holder.footerText.setVisibility(View.VISIBLE);
                }
                // When data has the same size as the activity's items, the footer hides its
                // progress bar and shows its end-of-list text.
                if (data.size() > 0 && data.size() == HairSaveActivity.getItems(HairSaveActivity.this).size()) {
                    holder.footerProgress.setVisibility(View.GONE);
                    holder.footerText.setText("没有更多了");
                }
            } else {
                // Content rows hide the loading bar; ad ShowListBean entries then bind as ads and
                // everything else binds as an image.
                holder.loadingBar.setVisibility(View.GONE);
                T item = data.get(position - 1);
                if (item instanceof MainClassifyReviewResponse.ShowListBean
                        && ((MainClassifyReviewResponse.ShowListBean) item).isAd()) {
                    bindAdItem(holder, position);
                } else {
                    bindWallpaperItem(holder, position);

                }
            }
        }

        @NonNull
        @Override
        public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            // Each view type inflates its own layout, and the view holder looks up only that
            // type's views.
            if (viewType == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_take_photo,
                        parent, false);
            } else if (viewType == 2) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_wallpaper_detail,
                        parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_wallpaper_item,
                        parent, false);
            }
            return new ContentViewHolder(view, viewType);
        }

        //bind an ad
        public final void bindAdItem(ContentAdapter<T>.ContentViewHolder holder, int i) {
            holder.coverImage.setVisibility(View.GONE);
            holder.adFrame.setVisibility(View.VISIBLE);
            // Storing the frame makes it the container that getAdContainerView returns for the ad
            // code.
            adContainer = holder.adFrame;
            // Width is the screen width in dp minus 12, and the height passed is 24 less; a 360 dp
            // screen gives 348 by 324. Nothing is shown when the banner helper is null.
            int width = DensityUtils.getScreenWidthDp() - 12;
            if (getBannerHelper(HairSaveActivity.this) != null) {
                getBannerHelper(HairSaveActivity.this).show(holder.itemView.getContext(), width, width - 24);
            }
        }

        //bind an image
        public final void bindWallpaperItem(ContentAdapter<T>.ContentViewHolder holder, int i) {
            holder.coverImage.setVisibility(View.VISIBLE);
            holder.adFrame.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = holder.coverImage.getLayoutParams();
            // Two columns with 24 dp of total margin, scaled by the ratio 211/172. Example: a 1080
            // px screen with 24 dp = 72 px gives (1080 - 72) / 2 = 504, and 504 / 172 * 211 ≈
            // 618.3, truncated to 618 px.
            params.height = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dp2px(24.0f)) / 2.0f / 172f * 211f);
            holder.coverImage.setLayoutParams(params);
            // Wallpapers load their preview url. Recommendations load their icon resource and set
            // the title and description. Any other entry type keeps only the resized, empty cover.
            if (data.get(i - 1) instanceof WallPaperBean) {
                final WallPaperBean wallpaperBean = (WallPaperBean) data.get(i - 1);
                Glide.with(holder.itemView.getContext()).load(wallpaperBean.getPreviewUrl()).placeholder(R.drawable.everyone_bg).into(holder.coverImage);
            } else if (data.get(i - 1) instanceof HairSaveRecommendBean) {
                final HairSaveRecommendBean hairSaveRecommendBean = (HairSaveRecommendBean) data.get(i - 1);
                Glide.with(holder.itemView.getContext()).load(hairSaveRecommendBean.getIconResId()).placeholder(R.drawable.everyone_bg).into(holder.coverImage);
                holder.titleText.setText(hairSaveRecommendBean.getTitle());
                holder.descriptionText.setText(hairSaveRecommendBean.getDescription());
            }
        }

        /**
         * Only the fields for the holder's view type are looked up; the others stay null.
         */
        public class ContentViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public TextView emptyText;
            public LinearLayout takePhotoButton;
            public TextView shareTextButton;
            public LinearLayout saveButton;
            public ImageView coverImage;
            public ProgressBar loadingBar;
            public FrameLayout adFrame;
            public TextView titleText;
            public TextView descriptionText;
            public ProgressBar footerProgress;
            public TextView footerText;

            public ContentViewHolder(@NonNull View itemView, int viewType) {
                super(itemView);
                if (viewType == 0) {
                    thumbnail = itemView.findViewById(R.id.iv_bg);
                    emptyText = itemView.findViewById(R.id.tv_empty);
                    takePhotoButton = itemView.findViewById(R.id.ll_take_photo);
                    shareTextButton = itemView.findViewById(R.id.tv_share);
                    saveButton = itemView.findViewById(R.id.ll_save);
                    // Launches TakePhotoActivity with the activity's action, entrance and lock
                    // flag, then finishes this screen.
                    takePhotoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TakePhotoActivity.startActivity(itemView.getContext(), getAction(HairSaveActivity.this),
                                    getFrom(HairSaveActivity.this), isLockFun(HairSaveActivity.this));
                            HairSaveActivity.this.finish();
                        }
                    });

                    // Share passes false and save passes true to shareImage; both read the same
                    // result image.
                    shareTextButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareImage(false);
                        }
                    });
                    saveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareImage(true);
                        }
                    });
                } else if (viewType == 1) {
                    coverImage = itemView.findViewById(R.id.cover_image);
                    loadingBar = itemView.findViewById(R.id.loadingBar);
                    adFrame = itemView.findViewById(R.id.ad_frame);
                    titleText = itemView.findViewById(R.id.title);
                    descriptionText = itemView.findViewById(R.id.description);
                    coverImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Subtracts 1 for the header row to get the data index.
                            int position = getLayoutPosition() - 1;
                            if (data.get(position) instanceof WallPaperBean) {
                                String previewUrl = ((WallPaperBean) data.get(position)).getPreviewUrl();
                                int adCount = 0;
                                // The wallpaper's position is its index in items minus the
                                // ShowListBean entries before it; entries after the match are not
                                // counted because the loop breaks first. Example: for [W0, W1, ad,
                                // W2], clicking W2 stops at i = 3 with adCount 1, so 2 is passed
                                // on.
                                for (int i = 0; i < HairSaveActivity.getItems(HairSaveActivity.this).size(); i++) {
                                    Object item = HairSaveActivity.getItems(HairSaveActivity.this).get(i);
                                    if (item instanceof WallPaperBean && previewUrl.equals(((WallPaperBean) item).getPreviewUrl())) {
                                        WallpaperDetailActivity2.startActivity(HairSaveActivity.this, 2, 4, 1, i > adCount ? i - adCount : i, previewUrl);
                                        break;
                                    }
                                    if (item instanceof MainClassifyReviewResponse.ShowListBean) {
                                        adCount++;
                                    }
                                }
                            } else if (data.get(position) instanceof HairSaveRecommendBean) {
                                HairSaveRecommendBean hairSaveRecommendBean = (HairSaveRecommendBean) data.get(position);
                                int itemId = hairSaveRecommendBean.getItemId();
                                // The FaceScanBean event is posted only when the item id is also
                                // present in recommends.
                                for (int i = 0; i < HairSaveActivity.getRecommends(HairSaveActivity.this).size(); i++) {
                                    if (itemId == ((HairSaveRecommendBean) HairSaveActivity.getRecommends(HairSaveActivity.this).get(i)).getItemId()) {
                                        EventBus.getDefault().post(new FaceScanBean(itemId));
                                        break;
                                    }
                                }
                            }
                            // Reported on every cover click, whatever the entry type.
                            EventTracker.reportEvent("AllWallpaperItemClick");
                        }
                    });
                } else if (viewType == 2) {
                    footerProgress = itemView.findViewById(R.id.footer_progress);
                    footerText = itemView.findViewById(R.id.tv_footer);
                }
            }
        }
    }

    /**
     * These static accessors return the activity's live fields, so the adapter and holder work on
     * the same lists and values the activity updates.
     */
    public static BannerHelper getBannerHelper(HairSaveActivity activity) {
        return activity.bannerHelper;
    }

    public static List getRecommends(HairSaveActivity activity) {
        return activity.recommends;
    }

    public static List getItems(HairSaveActivity activity) {
        return activity.items;
    }

    public static boolean isLockFun(HairSaveActivity activity) {
        return activity.lockFun;
    }

    public static Uri getImageUri(HairSaveActivity activity) {
        return activity.imageUri;
    }

    public static String getFrom(HairSaveActivity activity) {
        return activity.from;
    }

    public static String getAction(HairSaveActivity activity) {
        return activity.action;
    }


}
