/*
 * Picks a layout from each item's own type, binds each type differently, and keeps track of the
 * effect image views currently showing an effect so setPlaying can start or stop every fade at
 * once. A card's lock mark reads FunctionManager's state each time the card is bound.
 */
package defaultpackage;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.braneria.camera.R;
import com.braneria.camera.bean.FaceScanBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The home page list: function cards (type 1, with a lock mark while locked), the news-feed title
 * (type 3) and news items (type 4). Cards with an effect picture fade it in and out over the
 * original while the page is playing.
 */
public class HomeCardAdapter extends BaseAdapter<FaceScanBean, ThumbnailViewHolder> {
    /**
     * Holds only views bound to a card that has an effect; a recycled view rebound without one is
     * removed, so setPlaying never animates a hidden view.
     */
    private final Set<ImageView> effectViews = new HashSet<>();
    /**
     * Starts true, so cards bound before any setPlaying call begin fading at once.
     */
    private boolean playing = true;

    public HomeCardAdapter(List<FaceScanBean> data) {
        super(R.layout.item_home_card, data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The type comes from the item itself; getLayoutId turns it into a layout.
        return getData().get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        if (viewType == 3) {
            return R.layout.item_home_feed_title;
        }
        if (viewType == 4) {
            return R.layout.item_home_feed;
        }
        // Type 1 and any unknown type get the card layout, matching the default branch in convert.
        return R.layout.item_home_card;
    }

    @Override
    public void convert(@NonNull ThumbnailViewHolder holder, FaceScanBean item) {
        switch (item.getItemType()) {
            case 3:
                // Here getTitle is a string resource id, resolved through the item view's context.
                holder.setText(R.id.tv_feed_title, holder.itemView.getContext().getString(item.getTitle()));
                break;
            case 4:
                holder.setText(R.id.tv_feed_item, item.getBasicCPUData().getTitle());
                break;
            default:
                holder.setImageResource(R.id.iv_card_icon, item.getIconResId());
                holder.setText(R.id.tv_card_title, holder.itemView.getContext().getString(item.getTitle()));
                holder.setText(R.id.tv_card_desc, holder.itemView.getContext().getString(item.getDescription()));
                boolean locked = FunctionManager.getInstance().isFunctionLocked(item.getItemId());
                holder.getView(R.id.iv_card_lock).setVisibility(locked ? View.VISIBLE : View.GONE);
                ImageView effect = holder.getView(R.id.iv_card_effect);
                // Zero means the card has no effect picture.
                if (item.getIconEffect() != 0) {
                    effect.setImageResource(item.getIconEffect());
                    effect.setVisibility(View.VISIBLE);
                    // The view is tracked before animate runs, so a later setPlaying call also
                    // reaches it.
                    effectViews.add(effect);
                    animate(effect);
                } else {
                    // The holder may be recycled from a card that had an effect, so its stale
                    // animation and set entry are cleared.
                    effectViews.remove(effect);
                    effect.clearAnimation();
                    effect.setVisibility(View.GONE);
                }
                break;
        }
    }

    /** Reloads the lock states, so the cards show locks lifted or set since they were bound. */
    public void refreshItems() {
        // Only the states are reloaded; each lock mark picks them up the next time convert binds
        // its card.
        FunctionManager.getInstance().loadUnlockStates();
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        // Each tracked view is stopped when playing is false, or given a fade when it has none.
        for (ImageView effect : effectViews) {
            animate(effect);
        }
    }

    private void animate(ImageView effect) {
        if (!playing) {
            effect.clearAnimation();
        } else if (effect.getAnimation() == null) {
            // Fades from 0 to 1 over 1500 ms and then back again in reverse, with no end, giving a
            // 3-second cycle.
            AlphaAnimation fade = new AlphaAnimation(0F, 1F);
            fade.setDuration(1500L);
            fade.setRepeatMode(Animation.REVERSE);
            fade.setRepeatCount(Animation.INFINITE);
            effect.startAnimation(fade);
        }
    }
}
