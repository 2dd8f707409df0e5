/*
 * Holds templates from setItems and a thumbnail of the user's photo from setImagePath. Binding
 * draws cell 0 with that thumbnail when one exists and every other cell with the template's
 * drawable resource. Taps and code calls both go through setSelectedPosition, which stores the
 * position, rebinds all rows and then calls the listener. setImagePath does not rebind, so rows
 * already shown keep their old icon until setItems or setSelectedPosition refreshes them.
 */
package defaultpackage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braneria.camera.bean.face.OtherReportTempleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The template strip of the first face report: each template's thumbnail above its name; the
 * first cell ("原图") shows the photo itself. Selecting a template, by tap or by call, highlights it
 * and reports its position.
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.Holder> {

    public interface OnTemplateSelectedListener {
        void onTemplateSelected(int position);
    }

    private List<OtherReportTempleBean> items = new ArrayList<>();
    /**
     * -1 means no template is highlighted.
     */
    private int selectedPosition = -1;
    private OnTemplateSelectedListener listener;
    /**
     * Null until a photo decodes; cell 0 then shows its template's icon instead.
     */
    private Bitmap photoThumbnail;

    public void setOnTemplateSelectedListener(OnTemplateSelectedListener listener) {
        this.listener = listener;
    }

    public void setImagePath(String imagePath) {
        Bitmap photo = BitmapFileUtils.decode(imagePath);
        // Scales to 96 px wide and keeps the aspect ratio with integer division: a 1000x750 photo
        // gives 96x72, a 1000x1001 photo gives 96x96.
        photoThumbnail = photo == null ? null : Bitmap.createScaledBitmap(photo, 96, 96 * photo.getHeight() / photo.getWidth(), true);
    }

    public void setItems(List<OtherReportTempleBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onTemplateSelected(position);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                parent.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        TextView view = (TextView) holder.itemView;
        OtherReportTempleBean item = items.get(position);
        // Only cell 0 can use the photo, and only when it decoded.
        Drawable icon = position == 0 && photoThumbnail != null
                ? new BitmapDrawable(view.getResources(), photoThumbnail)
                : view.getResources().getDrawable(item.getIconRes());
        // setCompoundDrawables needs explicit bounds, unlike the intrinsic-bounds variant; every
        // icon, thumbnail included, is drawn into a 96x96 px box.
        icon.setBounds(0, 0, 96, 96);
        view.setCompoundDrawables(null, icon, null, null);
        view.setText(item.getName());
        // The selected cell gets the highlight colour, every other cell the plain one.
        view.setTextColor(position == selectedPosition ? Color.parseColor("#FF4081") : Color.parseColor("#333333"));
        view.setOnClickListener(v -> {
            // Reads the position at click time, since the bound position may be stale; NO_POSITION
            // drops the click.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                setSelectedPosition(adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
