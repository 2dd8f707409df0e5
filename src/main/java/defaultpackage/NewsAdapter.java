package defaultpackage;

import android.support.annotation.NonNull;
import android.view.View;

import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.util.List;

/** The Baidu news feed list: one row per item showing its headline; a tap opens the item. */
public class NewsAdapter extends BaseAdapter<IBasicCPUData, ThumbnailViewHolder> {

    public NewsAdapter(int layoutRes, List<IBasicCPUData> data) {
        super(layoutRes, data);
    }

    @Override
    public void convert(@NonNull ThumbnailViewHolder holder, IBasicCPUData item) {
        holder.setText(com.braneria.camera.R.id.tv_news_title, item.getTitle());
        holder.itemView.setOnClickListener(item::handleClick);
    }

    /** Puts this view at the end of the list, if it is not there yet. */
    public void setFooterView(View footer) {
        if (footer.getParent() == null) {
            addFooterView(footer);
        }
    }
}
