/*
 * Binds each call-show bean to a grid cell inflated from item_call_show through BaseAdapter. Glide
 * loads the cover URL into the image, and the chosen label shows only on the bean marked chosen.
 */
package defaultpackage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.braneria.camera.R;
import com.bumptech.glide.Glide;
import com.telderix.show.bean.response.MainClassifyReviewResponse.ShowListBean;

import java.util.List;

/** The call-show grid: each show's cover, the chosen one marked. */
public class ReviewAdapter extends BaseAdapter<ShowListBean, ThumbnailViewHolder> {
    private final Context context;

    public ReviewAdapter(Context context, List<ShowListBean> data) {
        super(R.layout.item_call_show, data);
        this.context = context;
    }

    @Override
    public void convert(@NonNull ThumbnailViewHolder holder, ShowListBean item) {
        ImageView cover = holder.getView(R.id.iv_cover);
        Glide.with(context).load(item.getCoverUrl()).into(cover);
        // Visibility is set both ways because holders are reused; setting only VISIBLE would leave
        // stale labels on recycled cells.
        holder.getView(R.id.tv_chosen).setVisibility(item.isChosen() ? View.VISIBLE : View.GONE);
    }
}
