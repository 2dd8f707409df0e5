package defaultpackage;

import android.view.View;
import android.view.ViewGroup;

/**
 * An element of the given size whose content view the subclass makes. The container places it at
 * its offset; release takes it off the container again.
 */
public abstract class ElementView implements ElementItem {
    public final int width;
    public final int height;
    public int offsetX;
    public int offsetY;
    public View contentView;

    public ElementView(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract View createContentView();

    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
        if (contentView != null) {
            contentView.setTranslationX(x);
            contentView.setTranslationY(y);
        }
    }

    public void release() {
        if (contentView != null && contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        contentView = null;
    }
}
