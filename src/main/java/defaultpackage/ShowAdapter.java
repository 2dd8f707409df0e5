/*
 * Backs a full-screen pager of call-show pages from a list it shares with its caller, with every
 * page inflated as a CallShowItemView whatever its item type. Binding tells each page whether its
 * video is the applied one and whether to show the call preview, which needs showPreview on and
 * showUpload off. Binding also drives the listener: it asks for an ad on type-2 pages and for more
 * data on the last page.
 */
package defaultpackage;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braneria.camera.R;
import com.components.CallShowItemView;
import com.telderix.show.bean.response.MainClassifyReviewResponse.ShowListBean;

import java.util.List;

/**
 * The call-show pager's pages: a video (item type 1) or a flow ad (type 2), one screen each. A
 * bound ad page asks the listener for its ad; binding the last page asks for more.
 */
public class ShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        void onRequestAd(int position, int index, String tag);

        void loadMore();
    }

    private final List<ShowListBean> showList;
    private Listener listener;
    private boolean showUpload;
    private boolean showPreview = true;
    private String appliedVideoUrl;

    public ShowAdapter(List<ShowListBean> showList) {
        this.showList = showList;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** A custom video waiting for its upload hides the call preview. */
    public void setShowUpload(boolean showUpload) {
        // Unlike setShowPreview, this does not refresh, so the new value reaches only pages bound
        // afterwards.
        this.showUpload = showUpload;
    }

    public void setShowPreview(boolean showPreview) {
        this.showPreview = showPreview;
        // Rebinds every page so the preview flag takes effect at once.
        notifyDataSetChanged();
    }

    public void setAppliedVideoUrl(String appliedVideoUrl) {
        // No refresh here either; pages already bound keep their old applied mark until they bind
        // again.
        this.appliedVideoUrl = appliedVideoUrl;
    }

    public Object getItem(int position) {
        return showList.get(position);
    }

    public List getShowList() {
        return showList;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the bean, but onCreateViewHolder inflates the same layout for
        // every type, so the type only keeps ad pages and video pages in separate recycle pools.
        return showList.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return showList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_show_detail, parent, false);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ShowListBean bean = showList.get(position);
        CallShowItemView itemView = (CallShowItemView) holder.itemView;
        // A page is the applied one only when its URL is non-null and equal to appliedVideoUrl, so
        // a null applied URL marks no page.
        itemView.bind(bean, bean.getVideoUrl() != null && bean.getVideoUrl().equals(appliedVideoUrl), showPreview && !showUpload);
        if (listener != null) {
            if (bean.getItemType() == 2) {
                listener.onRequestAd(position, bean.getAdUnitPosition(), bean.getAdCacheKey());
            }
            // This fires every time the last page binds, including rebinds after setShowPreview,
            // so the listener can receive repeated calls.
            if (position == showList.size() - 1) {
                listener.loadMore();
            }
        }
    }
}
