/*
 * Shows a grid of wallpaper thumbnails filtered by a row of category tabs; tabLoader fetches tabs
 * and pages and calls back into the onGuideLoaded, onWallpapersLoaded, onMoreWallpapers and
 * onLoadError methods here. When the fragment becomes visible with no type set, tabs are
 * requested; onGuideLoaded then builds the tab list and the three-column grid, and after the first
 * layout loads page 1 of the first tab and may show an animated guide. Choosing a tab resets page
 * to 1 and reloads, while scrolling to the grid's end asks for page + 1, guarded by loadingMore.
 * The tab list switches between a five-column grid (expanded) and a horizontal strip beside the
 * more button (collapsed), driven by taps and by drag and collapse callbacks from rvReview.
 */
package com.components;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.telderix.show.bean.GuideBean;
import com.braneria.base.framework.BaseMvpFragment;
import com.braneria.camera.bean.WallPaperBean;
import com.braneria.camera.mvp.view.adapter.WallPaperListAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.gyf.immersionbar.ImmersionBar;

import defaultpackage.BasePresenter;
import defaultpackage.DataRepository;
import defaultpackage.ThumbnailViewHolder;
import defaultpackage.AppPrefs;
import defaultpackage.WallPaperView;
import defaultpackage.ScanResultView;
import defaultpackage.ResultItem;
import defaultpackage.TabLoader;
import defaultpackage.ItemClickSupport;
import defaultpackage.HideGuideEvent;
import defaultpackage.BaseAdapter;
import defaultpackage.PreferenceHelper;
import defaultpackage.DensityUtils;
import defaultpackage.ReportItemManager;
import defaultpackage.EventTracker;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import com.bumptech.glide.Glide;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WallPaperFragment
        extends BaseMvpFragment
        implements WallPaperView, ScanResultView {

    /**
     * Each tab cell is a fifth of the screen width, matching the five-column grid; in the
     * collapsed strip the same width is kept free on the right for rlMore. For example, a 1080 px
     * screen gives 216 px cells.
     */
    public static int tabItemWidth = (int) (DensityUtils.getScreenWidth() * 0.2f);
    /**
     * expandTabs animates up to the expanded height and drags add their offset to it; the
     * collapsed height is half of it.
     */
    public static int expandedTabHeight = DensityUtils.dp2px(156.0f);
    public static int collapsedTabHeight = DensityUtils.dp2px(78.0f);

    @BindView(R.id.rvTab)
    public RecyclerView rvTab;
    @BindView(R.id.rlMore)
    public RelativeLayout rlMore;
    /**
     * rvReview reports drag and collapse gestures through its listener and is told the current tab
     * state through setExpand.
     */
    @BindView(R.id.rvReview)
    public CallRecyclerView rvReview;
    @BindView(R.id.iv_guide)
    public ImageView mGuideView;

    public TabLoader tabLoader;
    public ResultItem adSwitchItem;

    /**
     * -1 means no type yet, and setUserVisibleHint requests tabs only while currentType is
     * negative; -1 for lastSelectedTab means no tab is marked, so the click handler has nothing to
     * deselect.
     */
    public int currentType = -1;
    public int lastSelectedTab = -1;

    public BaseAdapter<GuideBean, ThumbnailViewHolder> tabAdapter;
    public List<GuideBean> tabList;
    public WallPaperListAdapter reviewAdapter;
    public List<WallPaperBean> reviewList;

    /**
     * Set by expandTabs and cleared by collapseTabs; the tab click handler reads it to choose
     * between collapsing and scrolling.
     */
    public boolean tabExpanded;
    /** The last page of the current type shown, and whether the next one is on its way. */
    public int page = 1;
    /**
     * Set when a next-page request goes out and cleared by onMoreWallpapers or onLoadError, so
     * repeated scroll events send only one request at a time.
     */
    public boolean loadingMore;

    /**
     * Static, so every instance shares the last value read; it stays null when the fragment has no
     * arguments, and is "unknown" when the key is missing.
     */
    public static String pageEntrance;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wall_paper;
    }

    @Override
    public void onPageChanged(String page) {

    }

    @Override
    public void initView(View view) {
        Bundle args = getArguments();
        if (args != null) {
            // A type passed in here makes currentType non-negative, so setUserVisibleHint then
            // skips loading tabs.
            currentType = args.getInt("BUNDLE_KEY_TYPE", -1);
            pageEntrance = args.getString("BUNDLE_KEY_PAGE_ENTRANCE", "unknown");
        }
        // Registration is needed for onHideGuideEvent to receive HideGuideEvent posts.
        registerEventBus();
        // The flag from AppPrefs picks "firstin" or "UnFirstin" for this event.
        EventTracker.reportEvent("AllWallpaperlist", new String[]{
                "ifFirst", AppPrefs.consumeSpFirstKey("AllWallpaperlist") ? "firstin" : "UnFirstin",
                "pageEntrance", pageEntrance
        });
    }

    @Override
    public void onAdLoad(String adTag) {

    }

    @Override
    public void onAdLoad() {

    }

    @Override
    public void onAdError(String adTag, String error) {

    }

    @Override
    public void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void createPresenters(List<BasePresenter> items) {
        // tabLoader is later used by setUserVisibleHint, loadFirstPage and the scroll listener, so
        // it must be created before any of them runs.
        tabLoader = new TabLoader(getActivity());
        items.add(tabLoader);

        adSwitchItem = ReportItemManager.getInstance()
                .getAdSwitchItem("Wallpaper");
        items.add(adSwitchItem);
    }

    @Override
    public void onGuideLoaded(List<GuideBean> list) {
        // The first tab becomes the selected one, so the list must not be empty or get(0) throws.
        // Like a tap on a tab, it loads that tab's function id.
        currentType = list.get(0).getFunctionId();
        lastSelectedTab = 0;
        list.get(0).setSelect(true);

        if (tabList == null) {
            tabList = new ArrayList<>();
        }
        // A second call appends to tabList instead of replacing it; setupTabAdapter then only
        // notifies the existing adapter.
        tabList.addAll(list);
        setupTabAdapter();
        //rv布局完成后，更新标题
        rvTab.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs once after the first layout, then the listener removes itself.
                        // tabLoader must already exist here.
                        loadFirstPage(currentType);
                        showGuide();
                        rvTab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

        // The grid gets a fresh list and adapter on each call; onWallpapersLoaded and
        // onMoreWallpapers then change reviewList in place and notify this adapter.
        reviewList = new ArrayList<>();
        reviewAdapter = new WallPaperListAdapter(getContext(), reviewList);
        rvReview.setAdapter(reviewAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvReview.setLayoutManager(layoutManager);
        rvReview.setListener(new CallRecyclerView.OnExpandListener() {
            @Override
            public void onDrag(float offset) {
                ViewGroup.LayoutParams params = rvTab.getLayoutParams();
                // The tab list follows the drag: a negative offset shrinks it below the expanded
                // height, e.g. offset -40 px gives expanded height minus 40 px. Any drag also
                // hides the guide.
                params.height = (int) (expandedTabHeight + offset);
                rvTab.setLayoutParams(params);
                hideGuide();
            }

            @Override
            public void onCollapse() {
                collapseTabs();
            }
        });

        rvReview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // At the end of the grid after a full page, the next page is asked for.
                if (!recyclerView.canScrollVertically(1) && !loadingMore && reviewList.size() == page * DataRepository.PAGE_SIZE) {
                    // Full pages keep the check true: with page 2 and 2 × PAGE_SIZE items, page 3
                    // is requested; a short last page leaves the size below page × PAGE_SIZE, so
                    // no further requests go out.
                    loadingMore = true;
                    tabLoader.loadShowList(currentType, page + 1, false);
                }
            }
        });

        ItemClickSupport.attachTo(rvReview)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, View itemView, int adapterPosition, long id) throws ParseException {
                        // The detail screen gets the tapped position and the current type; the
                        // posted HideGuideEvent reaches onHideGuideEvent here and any other
                        // subscriber.
                        WallPagerDetailActivity.startActivity(getActivity(), adapterPosition, currentType, "AllWallpaper");
                        EventBus.getDefault().post(new HideGuideEvent());
                        EventTracker.reportEvent("AllWallpaperItemClick");
                    }
                });
    }

    @Override
    public void onWallpapersLoaded(int type, List<WallPaperBean> list) {
        // A response for a type other than the one now selected is dropped, so a slow reply for an
        // earlier tab cannot overwrite the grid.
        if (currentType != type) {
            return;
        }
        // The list is replaced, not appended, so the grid is scrolled back to its first item.
        rvReview.scrollToPosition(0);
        reviewList.clear();
        reviewList.addAll(list);
        reviewAdapter.notifyDataSetChanged();
        EventTracker.reportEvent("AllWallpaperlist", new String[]{
                "ifFirst", AppPrefs.consumeSpFirstKey("AllWallpaperlist") ? "firstin" : "UnFirstin",
                "pageEntrance", pageEntrance
        });
        EventTracker.reportEvent("AllWallpaperFilterBar", new String[]{
                "ifFirst", AppPrefs.consumeSpFirstKey("AllWallpaperFilterBar") ? "firstin" : "UnFirstin",
                "pageEntrance", pageEntrance
        });
    }

    @Override
    public void onMoreWallpapers(int page, List<WallPaperBean> list) {
        // Unlike onWallpapersLoaded, no type check is made here. page takes the response's number
        // so the scroll check compares against the new total; an empty list inserts nothing and
        // leaves the size short of page × PAGE_SIZE, so loading stops.
        loadingMore = false;
        this.page = page;
        int start = reviewList.size();
        reviewList.addAll(list);
        reviewAdapter.notifyItemRangeInserted(start, list.size());
    }

    @Override
    public void initListener(View view) {

    }

    @Override
    public void onLoadError() {
        // Clearing the flag lets a later scroll retry the same page.
        loadingMore = false;
        showToast(getString(R.string.toast_load_error));
    }

    public final void setupTabAdapter() {
        // The adapter is built once over tabList; later calls only tell it the data changed.
        if (tabAdapter == null) {
            tabAdapter = new BaseAdapter<GuideBean, ThumbnailViewHolder>(R.layout.item_thumbnail, tabList) {

                @Override
                public void convert(@NonNull ThumbnailViewHolder viewHolder, GuideBean item) {
                    // The selected state picks both icon and title color; a positive resource id
                    // is set directly, otherwise the icon URL is loaded with Glide into ivIcon.
                    boolean selected = item.isSelect();
                    viewHolder.setText(R.id.tvTitle, item.getName());
                    if (selected) {
                        if (item.getSelectIcon() > 0) {
                            viewHolder.setImageResource(R.id.ivIcon, item.getSelectIcon());
                        } else {
                            Glide.with(WallPaperFragment.this.getContext())
                                    .load(item.getSelectIconUrl())
                                    .into((ImageView) viewHolder.itemView.findViewById(R.id.ivIcon));
                        }

                    } else {
                        if (item.getIcon() > 0) {
                            viewHolder.setImageResource(R.id.ivIcon, item.getIcon());
                        } else {
                            Glide.with(WallPaperFragment.this.getContext())
                                    .load(item.getIconUrl())
                                    .into((ImageView) viewHolder.itemView.findViewById(R.id.ivIcon));
                        }
                    }
                    // Both colors are the same dark blue; the selected title is fully opaque, the
                    // others at 0x66 alpha, about 40%.
                    viewHolder.setTextColor(R.id.tvTitle, Color.parseColor(selected ? "#FF1E2B44" : "#661E2B44"));
                    ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
                    // Width is forced to a fifth of the screen in both the grid and the horizontal
                    // strip.
                    params.width = tabItemWidth;
                    viewHolder.itemView.setLayoutParams(params);
                }
            };

            tabAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                                                  @Override
                                                  public void onItemClick(BaseAdapter adapter, View view, int position) {
                                                      // Tapping the already selected tab skips the reload
                                                      // but still reports sortBtnClick below.
                                                      if (position != lastSelectedTab) {
                                                          // The old tab is unmarked and both positions are
                                                          // notified so convert redraws their icons and
                                                          // colors.
                                                          if (lastSelectedTab >= 0) {
                                                              tabList.get(lastSelectedTab).setSelect(false);
                                                              adapter.notifyItemChanged(lastSelectedTab);
                                                          }
                                                          tabList.get(position).setSelect(true);
                                                          adapter.notifyItemChanged(position);
                                                          lastSelectedTab = position;

                                                          currentType = tabAdapter.getItem(position).getFunctionId();
                                                          loadFirstPage(currentType);

                                                          // Collapsing already scrolls to lastSelectedTab; in
                                                          // the strip the scroll is done here instead.
                                                          if (tabExpanded) {
                                                              collapseTabs();
                                                          } else {
                                                              rvTab.scrollToPosition(lastSelectedTab);
                                                          }
                                                          EventTracker.reportEvent("AllWallpaperSortBtnClick", new String[]{
                                                                      "CallshowSortPos", String.valueOf(position + 1)
                                                              }
                                                          );
                                                      }
                                                      EventTracker.reportEvent("sortBtnClick", new String[]{
                                                              "sort", tabList.get(position).getStatisticValue()
                                                      });
                                                  }
                                              }
            );

            // The tab list starts as a five-column grid.
            rvTab.setLayoutManager(new GridLayoutManager(getContext(), 5));
            rvTab.setAdapter(tabAdapter);
        } else {
            tabAdapter.notifyDataSetChanged();
        }
    }

    public final void loadFirstPage(int wallpaperType) {
        // Resetting page makes the scroll listener's size check and the next page + 1 request
        // start over from page 1.
        page = 1;
        tabLoader.loadShowList(wallpaperType, page, true);
    }

    public void collapseTabs() {
        // The horizontal strip replaces the grid and is scrolled so the selected tab stays in
        // view.
        rvTab.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvTab.scrollToPosition(lastSelectedTab);
        // The cast requires rvTab's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rvTab.getLayoutParams();
        params.height = collapsedTabHeight;
        // The right margin leaves one tab width free for rlMore, which becomes visible here.
        params.rightMargin = tabItemWidth;
        rvTab.setLayoutParams(params);
        rlMore.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(rlMore, View.VISIBLE);
        tabExpanded = false;
        // rvReview is told the tabs are collapsed, matching tabExpanded.
        rvReview.setExpand(false);
    }

    public final void hideGuide() {
        // mGuideView is null after the binding is cleared, hence the check; a guide that is not
        // visible is left alone.
        if (mGuideView != null && mGuideView.getVisibility() == View.VISIBLE) {
            AnimationDrawable background = (AnimationDrawable) mGuideView.getBackground();
            if (background != null) background.stop();
            mGuideView.setVisibility(View.GONE);
            // Storing false stops showGuide from showing the guide again on later loads.
            PreferenceHelper.getInstance().putBoolean("sp_show_wallpaper_guide", false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideGuideEvent(HideGuideEvent event) {
        hideGuide();
    }

    public final void showGuide() {
        // The preference defaults to true, so the guide appears until hideGuide stores false.
        if (PreferenceHelper.getInstance().getBoolean("sp_show_wallpaper_guide", true)) {
            mGuideView.setVisibility(View.VISIBLE);
            AnimationDrawable background = (AnimationDrawable) mGuideView.getBackground();
            if (background != null) background.start();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The status bar style is set again each time the fragment becomes visible.
        if (isVisibleToUser) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .init();
        }
        // Tabs are requested only while no type is set; once onGuideLoaded sets one, later
        // visibility changes do not reload them.
        if (isVisibleToUser && currentType < 0) {
            tabLoader.loadTabs();
        }
    }

    @OnClick(R.id.rlMore)
    public void onMoreTabClick() {
        expandTabs();
    }


    public void expandTabs() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rvTab.getLayoutParams();
        // rlMore is hidden, so the margin reserved for it is removed and the full-width grid
        // returns.
        params.rightMargin = 0;
        rvTab.setLayoutParams(params);
        rvTab.setLayoutManager(new GridLayoutManager(getContext(), 5));
        rlMore.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(rlMore, View.GONE);
        // The height is animated from its current value, e.g. from the collapsed height up to the
        // expanded height over 200 ms, setting layout params on each frame.
        ValueAnimator animator = ValueAnimator.ofInt(rvTab.getHeight(), expandedTabHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = rvTab.getLayoutParams();
                params.height = value;
                rvTab.setLayoutParams(params);
            }
        });
        animator.setDuration(200L);
        animator.start();

        // The state flags change at once, before the animation finishes.
        tabExpanded = true;
        rvReview.setExpand(true);
    }
}
