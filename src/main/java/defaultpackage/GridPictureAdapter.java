package defaultpackage;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.braneria.camera.R;
import com.braneria.camera.utils.picture.PictureInfo;

import java.io.File;

/** The junk pictures, three to a row; a picked picture is framed. */
public class GridPictureAdapter extends BaseAdapter<PictureInfo, ThumbnailViewHolder> {
    public GridPictureAdapter() {
        super(R.layout.item_picture, null);
    }

    @Override
    public void convert(@NonNull ThumbnailViewHolder holder, PictureInfo item) {
        show(holder.getView(R.id.iv_picture), item);
    }

    /** Picks the picture at that position, or unpicks it. */
    public void setSelectedPosition(int position) {
        PictureInfo item = getItem(position);
        item.selected = !item.selected;
        notifyItemChanged(position);
    }

    /** Shows the picture in its cell, framed when picked. */
    static void show(ImageView cell, PictureInfo item) {
        cell.setBackgroundResource(item.selected ? R.color.picture_selected : 0);
        ImageDisplay.display(new File(item.path), -1, cell);
    }
}
