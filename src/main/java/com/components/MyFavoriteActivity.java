package com.components;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneria.camera.bean.WallPaperBean;
import com.bumptech.glide.Glide;
import com.telderix.show.bean.response.MainClassifyReviewResponse.ShowListBean;

import defaultpackage.BaseAdapter;
import defaultpackage.DataRepository;
import defaultpackage.PageView;
import defaultpackage.ThumbnailViewHolder;
import defaultpackage.WallpaperItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * "My favourites" (tab 0: the call shows and wallpapers the user liked) and "my uploads" (tab 1:
 * the user's uploaded call-show videos). A tap opens the item in its player or wallpaper screen.
 */
public class MyFavoriteActivity extends BaseMvpActivity implements PageView {
    public int tab;
    public final List<Object> items = new ArrayList<>();
    /** All wallpapers, in the order the wallpaper screen pages through them. */
    public List<WallPaperBean> wallpapers = new ArrayList<>();
    private BaseAdapter<Object, ThumbnailViewHolder> adapter;

    public static void startActivity(Context context, int tab) {
        Intent intent = new Intent(context, MyFavoriteActivity.class);
        intent.putExtra("tab", tab);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_favorite;
    }

    @Override
    public void initViews() {
        tab = getIntent().getIntExtra("tab", 0);
        findViewById(R.id.iv_page_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_tab_favorite).setOnClickListener(v -> showTab(0));
        findViewById(R.id.tv_tab_upload).setOnClickListener(v -> showTab(1));
        adapter = new BaseAdapter<Object, ThumbnailViewHolder>(R.layout.layout_thumbnail, items) {
            @Override
            public void convert(@NonNull ThumbnailViewHolder holder, Object item) {
                String url = item instanceof ShowListBean ? ((ShowListBean) item).getCoverUrl() : ((WallPaperBean) item).getPreviewUrl();
                ImageView image = holder.getView(R.id.iv_thumbnail);
                Glide.with(image).load(url).into(image);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> open(position));
        RecyclerView list = findViewById(R.id.rv_favorite);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showTab(tab);
    }

    /** Lists the tab's items as they are stored now. */
    public void showTab(int tab) {
        this.tab = tab;
        styleTab(R.id.tv_tab_favorite, tab == 0);
        styleTab(R.id.tv_tab_upload, tab == 1);
        items.clear();
        if (tab == 1) {
            items.addAll(DataRepository.getInstance().getUploadList());
        } else {
            items.addAll(DataRepository.getInstance().getLikedList());
            new WallpaperItem(this).load();
        }
        adapter.notifyDataSetChanged();
        findViewById(R.id.tv_favorite_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void styleTab(int id, boolean selected) {
        ((TextView) findViewById(id)).setTextColor(ContextCompat.getColor(this, selected ? R.color.settings_text : R.color.settings_sub_text));
    }

    private void open(int position) {
        Object item = items.get(position);
        if (item instanceof WallPaperBean) {
            // Type 0 is no category, so the position is the wallpaper's place in the whole list.
            WallPagerDetailActivity.startActivity(this, wallpapers.indexOf(item), 0, "MyFavorite");
        } else if (tab == 0) {
            // The liked shows come first, in the liked list's order.
            CallShowDetailActivity.startActivity(this, 3, 0, 1, position);
        } else {
            // The custom-video entry of the player, without its upload button: the video is uploaded.
            CallShowDetailActivity.startActivity(this, (ShowListBean) item, false);
        }
    }

    @Override
    public void onDataLoaded(int adId, List<WallPaperBean> data) {
        wallpapers = data;
        // Likes are kept by picture address: a picture in two categories is listed once.
        Set<String> liked = new HashSet<>();
        for (WallPaperBean bean : data) {
            if (bean.isLike() && liked.add(bean.getLargeUrl())) {
                items.add(bean);
            }
        }
    }

    @Override
    public void onLoadError(String key, String msg) {
    }

    @Override
    public void showNetworkError() {
    }
}
