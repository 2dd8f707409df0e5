/*
 * Shows a two-column grid of call-show videos under a strip of category tabs, loading pages
 * through a TabLoader presenter and drawing them with ReviewAdapter. A tab click saves the
 * previous tab in pendingTab, sets tabId to the new tab's function id and reloads page 1. When
 * refreshTabSelection runs, it rolls the selection back to pendingTab and shows the empty view if
 * nothing is listed. pageIndexMap keeps the last page loaded for each function id, so load-more
 * can ask for the next page, at 20 items per page. The tab strip switches between a five-column
 * grid and a single horizontal row, driven by drag and collapse reports from the review list,
 * while EventBus events flag the chosen show and pin it to the top of its recorded tab.
 */
package com.telderix.show.mvp.view.fragment;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.telderix.show.R;
import com.telderix.show.bean.GuideBean;
import com.telderix.show.bean.event.CallShowSetSuccessEvent;
import com.telderix.show.bean.event.CallsShowGuideEvent;
import com.telderix.show.bean.response.MainClassifyReviewResponse;
import com.telderix.show.bean.response.MainClassifyReviewResponse.ShowListBean;
import com.components.CallRecyclerView;
import com.components.CallShowDetailActivity;
import com.components.VideoUploadActivity;
import com.braneria.base.framework.BaseMvpFragment;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import defaultpackage.ToastUtils;
import defaultpackage.BasePresenter;
import defaultpackage.ApplySwitchStore;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import defaultpackage.ThumbnailViewHolder;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import defaultpackage.ChosenShow;
import defaultpackage.BaseAdapter;
import defaultpackage.ReviewAdapter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import defaultpackage.DensityUtils;
import defaultpackage.TabLoader;
import defaultpackage.CallShowListView;
import defaultpackage.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;

public class CallShowListFragment extends BaseMvpFragment implements CallShowListView {

    /**
     * Sent as the entry parameter of the page-show event in onVisible; it is static, so every
     * instance shares it.
     */
    public static String entryName;

    @BindView(R.id.mPtrLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_top_tab)
    public RecyclerView rvTab;
    @BindView(R.id.rl_more)
    public RelativeLayout rlMore;
    @BindView(R.id.mEmptyLayout)
    public View mEmptyLayout;
    @BindView(R.id.rv_call)
    public CallRecyclerView rvReview;

    /**
     * The tab adapter built in initGuideTabs holds this same list, so selection flags are flipped
     * on these objects and then redrawn with notifyItemChanged.
     */
    public List<GuideBean> guideList = new ArrayList<>();
    /**
     * Set once in the static block to two rows of the tab height, 156 dp against 78 dp. It is the
     * target of the expand animation and the base for drag resizing.
     */
    public static int expandedHeight;

    public static int tabHeight;

    /**
     * One fifth of the screen width, so five tab cells fill a grid row. In compact mode it is also
     * the right margin that leaves room for the more button; a 1080 px screen gives 216 px.
     */
    public static int itemWidth;

    /*记录当前选中的tab*/
    public int selectedTab = 0;
    /*切换前选中的tab*/
    public int pendingTab = selectedTab;

    public List<ShowListBean> showList = new ArrayList<>();
    public TabLoader sortController;
    public ReviewAdapter reviewAdapter;
    /**
     * True while the five-column grid is shown; it starts true, which matches rlMore being hidden
     * in initView.
     */
    public boolean tabExpanded = true;
    /**
     * Function id of the selected tab, starting at 1.
     */
    public int tabId = 1;
    public boolean initialized;

    /**
     * Maps a tab's function id to the last page received for it; load-more asks for that page plus
     * one, or for page 1 when the id has no entry.
     */
    public Map<Integer, Integer> pageIndexMap = new HashMap<>();

    static {
        expandedHeight = DensityUtils.dp2px(156.0f);
        tabHeight = DensityUtils.dp2px(78.0f);

        int deviceWidth = DensityUtils.getScreenWidth();
        itemWidth = (int) (deviceWidth * 0.2f);
    }

    public static CallShowListFragment newInstance() {

        Bundle args = new Bundle();
        CallShowListFragment fragment = new CallShowListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.iv_upload)
    public void onUploadBtnClick() {
        VideoUploadActivity.startActivity(getActivity());
    }

    @Override
    public void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void createPresenters(List<BasePresenter> presenters) {
        // sortController is assigned only here, yet initGuideTabs, loadReviews and the load-more
        // listener all call it.
        sortController = new TabLoader(getActivity());
        presenters.add(sortController);
    }

    @OnClick(R.id.rl_more)
    public void onMoreTabClick() {
        showFullTabGrid();

        //打点
        EventTracker.reportEvent("sortBtnClick", new String[]{"sort", "more"});
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_call_show_list;
    }

    @Override
    public void initView(View view) {
        // The strip starts as the expanded grid, so the more button, which opens that grid, stays
        // hidden until showCompactTabs runs.
        rlMore.setVisibility(View.GONE);
        initReviewList();

        view.findViewById(R.id.iv_upload).setOnClickListener(view1 -> {
            VideoUploadActivity.startActivity(getContext());
        });
    }

    @Override
    public void initData() {
        // Tabs are built before the first load, which requests function id 1, page 1, matching
        // tabId's starting value.
        initGuideTabs();
        loadReviews(1, false);
    }

    /**
     * Ends both the pull-to-refresh and load-more spinners; does nothing when the bound layout is
     * null.
     */
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }


    @Override
    public void refreshTabSelection() {
        // Stops the spinners, shows the empty view only if the list holds no items, and shows the
        // no-data toast only while the fragment is visible to the user.
        finishRefresh();
        if (showList.isEmpty()) {
            setEmptyVisible(true);
        }
        if (getUserVisibleHint()) {
            ToastUtils.show(R.string.no_data_tv);
        }
        // 恢复到切换前的tab
        if (selectedTab != pendingTab) {
            // pendingTab holds the tab that was selected before the last tab click, so this undoes
            // that click: with selectedTab 3 and pendingTab 0, tab 0 is selected again and tabId
            // returns to its function id. Before any click both are 0, so nothing changes.
            guideList.get(selectedTab).setSelect(false);
            guideList.get(pendingTab).setSelect(true);

            RecyclerView.Adapter adapter = rvTab.getAdapter();
            if (adapter != null) {
                adapter.notifyItemChanged(pendingTab);
                adapter.notifyItemChanged(selectedTab);
            }

            selectedTab = pendingTab;
            tabId = guideList.get(selectedTab).getFunctionId();
        }
    }

    public void initReviewList() {
        // Pull-to-refresh reloads page 1 of the current tab, while load-more continues from
        // pageIndexMap.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        rvReview.setLayoutManager(layoutManager);

        reviewAdapter = new ReviewAdapter(getActivity(), showList);
        reviewAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                openShowDetail(position);
                EventTracker.reportEvent("CallshowItemClick");
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadReviews(tabId, true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Example: if tabId's entry is 2, page 3 is requested with isFreshing false.
                if (pageIndexMap.keySet().contains(tabId)) {
                    sortController.loadShowList(tabId, pageIndexMap.get(tabId) + 1, false);
                } else {
                    sortController.loadShowList(tabId, 1, false);
                }

            }
        });
        rvReview.setAdapter(reviewAdapter);
        rvReview.setListener(new CallRecyclerView.OnExpandListener() {
            @Override
            public void onDrag(float yOff) {
                ViewGroup.LayoutParams layoutParams = rvTab.getLayoutParams();
                // While dragging, the strip height follows the offset from the expanded height, so
                // an offset of -50 px gives expandedHeight minus 50.
                layoutParams.height = (int) (expandedHeight + yOff);
                rvTab.setLayoutParams(layoutParams);
            }

            @Override
            public void onCollapse() {
                // A collapse switches the strip to one horizontal row.
                showCompactTabs();
            }
        });
        refreshLayout.WwwWWWWw(false);
    }

    @Override
    public void onReviewRefreshed(MainClassifyReviewResponse data) {
        setEmptyVisible(false);
        finishRefresh();
        // Pinning only happens when the chosen show was recorded for the same value that tabId
        // now holds, which is the current tab's function id.
        if (ApplySwitchStore.getChosenShow() != null && ApplySwitchStore.getChosenPage() == tabId) {
            if (data != null) {
                // The field is cleared here; the local showList below shadows it and holds the
                // fetched page, which is rearranged before being appended to the field.
                showList.clear();
                List<ShowListBean> showList = data.getShowList();
                ChosenShow chosenShow = ApplySwitchStore.getChosenShow();
                // The stored bean is flagged as chosen, so it appears chosen if it is placed into
                // the list below.
                chosenShow.getShowBean().setChosen(true);
                int chosenId = chosenShow.getShowBean().getId();
                ShowListBean firstTemp = showList.get(0);
                // 把已设置的来电秀放到第一位
                if (!(showList.get(0).getId() == chosenId)) {
                    // On a match at i, that item moves to position 0 and the saved first item
                    // moves to i. Every iteration before a match writes the stored chosen bean
                    // into position 0, so when no item matches, position 0 holds the stored bean
                    // in place of the first fetched item.
                    for (int i = 0; i < showList.size(); i++) {
                        if (showList.get(i).getId() == chosenId) {
                            showList.get(i).setChosen(true);
                            showList.set(0, showList.get(i));
                            showList.set(i, firstTemp);
                            break;
                        } else {
                            showList.set(0, chosenShow.getShowBean());
                        }
                    }
                } else {
                    showList.get(0).setChosen(true);
                }
                this.showList.addAll(showList);
                reviewAdapter.setNewData(this.showList);
                // Records the page just received so load-more continues after it.
                pageIndexMap.put(tabId, data.getCurrPage());
            }

        } else {
            // With no chosen show recorded for this tab, every fetched item's chosen flag is
            // cleared before display.
            if (data != null) {
                showList.clear();
                for (ShowListBean showListBean : data.getShowList()) {
                    showListBean.setChosen(false);
                }
                showList.addAll(data.getShowList());
                reviewAdapter.setNewData(showList);
                pageIndexMap.put(tabId, data.getCurrPage());
            }
        }


    }

    @Override
    public void onMoreReviewLoaded(MainClassifyReviewResponse data) {
        if (data != null && showList != null) {
            finishRefresh();
            setEmptyVisible(false);
            showList.addAll(data.getShowList());
            // Positions use 20 items per page, so page 3 refreshes from start 40 with a count of
            // 20.
            reviewAdapter.updateRange(showList, (data.getCurrPage() - 1) * 20, 20);
            refreshLayout.finishLoadMore();
            pageIndexMap.put(tabId, data.getCurrPage());
        }

    }

    public void showFullTabGrid() {
        RelativeLayout.LayoutParams rvParams =
                (RelativeLayout.LayoutParams) rvTab.getLayoutParams();
        // Drops the margin kept for the more button before the strip grows to full width.
        rvParams.rightMargin = 0;
        rvTab.setLayoutParams(rvParams);

        rvTab.setLayoutManager(new GridLayoutManager(getContext(), 5));
        rlMore.setVisibility(View.GONE);

        //设置展开动画
        ValueAnimator animator = ValueAnimator.ofInt(rvTab.getHeight(), expandedHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = rvTab.getLayoutParams();
                layoutParams.height = value;
                rvTab.setLayoutParams(layoutParams);
            }
        });
        animator.setDuration(200);
        animator.start();
        // The flag and the list's expand state are set as soon as the animation starts, not when
        // it ends.
        tabExpanded = true;
        rvReview.setExpand(true);
    }

    public void showCompactTabs() {

        //显示紧凑的一行tab
        rvTab.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Keeps the selected tab in view within the single row.
        rvTab.scrollToPosition(selectedTab);

        RelativeLayout.LayoutParams rvParams =
                (RelativeLayout.LayoutParams) rvTab.getLayoutParams();
        // The height drops to one row at once, with no animation, and a right margin of one cell
        // width leaves room for rlMore.
        rvParams.height = tabHeight;
        rvParams.rightMargin = itemWidth;
        rvTab.setLayoutParams(rvParams);
        rlMore.setVisibility(View.VISIBLE);
        tabExpanded = false;
        rvReview.setExpand(false);
    }

    public void initGuideTabs() {
        List<GuideBean> tempGuideList = sortController.getGuideList();
        // guideList stays the same instance the adapter holds; a null or empty source leaves it
        // empty.
        guideList.clear();
        if (tempGuideList != null && tempGuideList.size() != 0) {
            guideList.addAll(tempGuideList);
        }
        final BaseAdapter<GuideBean, ThumbnailViewHolder> guideAdapter = new BaseAdapter<GuideBean, ThumbnailViewHolder>(R.layout.item_guide, guideList) {
            @Override
            public void convert(@NonNull ThumbnailViewHolder holder, GuideBean item) {
                boolean select = item.isSelect();

                holder.setText(R.id.tv_desc, item.getName());
                holder.setImageResource(R.id.iv_icon, select ? item.getSelectIcon() : item.getIcon());

                final int selectColor = Color.parseColor("#FF1E2B44");
                // Differs from the selected color only in its alpha byte.
                final int normalColor = Color.parseColor("#661E2B44");
                holder.setTextColor(R.id.tv_desc, select ? selectColor : normalColor);

                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                // Each cell is one fifth of the screen wide, in both the grid and the row layouts.
                lp.width = itemWidth;

                holder.itemView.setLayoutParams(lp);
            }
        };

        guideAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                // Clicking the tab that is already selected loads nothing but still reports the
                // sortBtnClick event below.
                if (position != selectedTab) {
                    // Read before showCompactTabs changes the field, so the branch below sees the
                    // state at the time of the click.
                    final boolean tabExpanded = CallShowListFragment.this.tabExpanded;
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    rvReview.scrollToPosition(0);

                    //更新tab选中状态
                    guideList.get(selectedTab).setSelect(false);
                    guideList.get(position).setSelect(true);
                    guideAdapter.notifyItemChanged(position);
                    guideAdapter.notifyItemChanged(selectedTab);
                    // The old tab is kept in pendingTab so refreshTabSelection can bring it back.
                    pendingTab = selectedTab;
                    selectedTab = position;
                    if (tabExpanded) {
                        showCompactTabs();
                    } else {
                        rvTab.scrollToPosition(selectedTab);
                    }
                    // tabId holds the tab's function id, not a page number. It is the key for
                    // pageIndexMap and the value compared with the chosen page.
                    tabId = guideList.get(position).getFunctionId();
                    loadReviews(tabId, false);

                    //打点
                    EventTracker.reportEvent("CallshowSortBtnClick", new String[]{"CallshowSortPos", String.valueOf(position + 1)});
                }
                EventTracker.reportEvent("sortBtnClick", new String[]{"sort", guideList.get(position).getStatisticValue()});
            }
        });
        // The strip starts as a five-column grid, matching tabExpanded's starting value.
        rvTab.setLayoutManager(new GridLayoutManager(getContext(), 5));
        rvTab.setAdapter(guideAdapter);
    }

    @Subscribe
    public void onGuideClickEvent(CallsShowGuideEvent guideEvent) {
        // Opens the first item of the list, which maps to page 1.
        openShowDetail(0);
    }

    public final void openShowDetail(int position) {
        // Stops any spinner before the detail screen opens.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // This is the 1-based page of the item under the same 20-per-page size, so position 45
        // gives page 3. tabId is passed alongside it.
        int page = position / 20 + 1;

        EventTracker.reportEvent("vidItemClick");

        CallShowDetailActivity.startActivity(getActivity(), 2, tabId, page, position);
    }

    @Subscribe
    public void showTag(CallShowSetSuccessEvent event) {
        ChosenShow chosenShow = ApplySwitchStore.getChosenShow();
        if (chosenShow == null) {
            return;
        }
        if (showList == null) {
            return;
        }
        String chosenUrl = chosenShow.getShowBean().getVideoUrl();
        chosenShow.getShowBean().setChosen(true);

        // A local file is always recorded against tab id 1. The list is reloaded only when
        // that is the tab on screen.
        if (chosenUrl.startsWith("file")) {
            ApplySwitchStore.setChosenPage(1);
            if (tabId == 1) {
                rvReview.scrollToPosition(0);
                loadReviews(tabId, false);
            }
        } else {
            // For a show that is not a local file, every item flagged as chosen is cleared and
            // redrawn, and the item whose id matches is flagged and redrawn. The current tab is
            // recorded as the chosen page only on a match, so a tab without that item leaves the
            // stored page unchanged.
            int chosenId = chosenShow.getShowBean().getId();
            for (ShowListBean showListBean : showList) {
                if (showListBean.isChosen()) {
                    showListBean.setChosen(false);
                    reviewAdapter.notifyItemChanged(showList.indexOf(showListBean));
                }
                if (chosenId == showListBean.getId()) {
                    int index = showList.indexOf(showListBean);
                    showListBean.setChosen(true);
                    reviewAdapter.notifyItemChanged(index);
                    ApplySwitchStore.setChosenPage(tabId);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first call only sets initialized; each later call applies a pending switch if the
        // store holds one.
        if (initialized && ApplySwitchStore.isPending()) {
            ApplySwitchStore.applyPending();
        }
        initialized = true;
    }

    public final void setEmptyVisible(boolean visible) {
        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void initListener(View rootView) {

    }

    public void loadReviews(int typeId, boolean isFreshing) {
        // Always requests page 1; later pages come from the load-more listener, which calls the
        // presenter directly.
        sortController.loadShowList(typeId, 1, isFreshing);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The page-show event is reported only while CallShowFragment.isShowing is true.
        if (!CallShowFragment.isShowing) {
            return;
        }
        EventTracker.reportEvent("CallshowPageShow", new String[]{"CallshowEntr", entryName});
    }

}
