/*
 * A centred TextView that shows one ItemData as its label with its icon above, sized by bind. It
 * keeps the bound ItemData for later reading through getItemData.
 */
package com.braneria.camera.share.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

/** A tile of the gallery's share panel: an app's icon and name. */
public class ShareImageItem extends TextView {
    private ItemData itemData;

    /** One share target: the app's component (package/class) as its path, a type and its name. */
    public static class ItemData {
        private final String path;
        private final int type;
        private final CharSequence label;
        private final Drawable icon;

        public ItemData(String path, int type, CharSequence label, Drawable icon) {
            this.path = path;
            this.type = type;
            this.label = label;
            this.icon = icon;
        }

        public String getPath() {
            return path;
        }

        public int getType() {
            return type;
        }

        /**
         * Any non-zero type counts as flagged.
         */
        public boolean isFlagged() {
            return type != 0;
        }
    }

    public ShareImageItem(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void bind(ItemData data, int size) {
        itemData = data;
        setText(data.label);
        if (data.icon != null) {
            // setCompoundDrawables draws only inside the bounds set here; for size 120 the icon is
            // a 60 by 60 square above the text.
            data.icon.setBounds(0, 0, size / 2, size / 2);
        }
        setCompoundDrawables(null, data.icon, null, null);
        // The tile is at least size tall, even for a short label.
        setMinimumHeight(size);
    }

    public ItemData getItemData() {
        return itemData;
    }
}
