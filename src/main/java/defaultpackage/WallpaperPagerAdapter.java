/*
 * Feeds a ViewPager one VideoFlowFragment per entry of the shared data list and keeps each live
 * fragment by its position. The ViewPager's instantiate and destroy calls add and remove fragments
 * through one pending transaction, which finishUpdate commits at once. setPrimaryItem moves menu
 * visibility and the user-visible hint to the page in front. getFragment returns null for a
 * position whose page has not been made yet or has been destroyed.
 */
package defaultpackage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.braneria.camera.bean.WallPaperBean;
import com.components.VideoFlowFragment;

import java.util.List;

/**
 * Pages of the wallpaper detail pager: one VideoFlowFragment per wallpaper (or ad). getItem gives
 * the wallpaper of a page, getFragment its page while it exists.
 */
public class WallpaperPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final List<WallPaperBean> data;
    /**
     * Holds the live pages by position: instantiateItem adds an entry and destroyItem drops it.
     */
    private final SparseArray<VideoFlowFragment> fragments = new SparseArray<>();
    /**
     * The transaction for the current ViewPager update. transaction() creates it lazily and
     * finishUpdate clears it after committing.
     */
    private FragmentTransaction transaction;
    /**
     * The page in front, which is the only page left with menu visibility and the user-visible
     * hint switched on.
     */
    private Fragment primary;

    public WallpaperPagerAdapter(FragmentManager fragmentManager, Context context, List<WallPaperBean> data) {
        this.fragmentManager = fragmentManager;
        this.data = data;
    }

    public WallPaperBean getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    public VideoFlowFragment getFragment(int position) {
        return fragments.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        VideoFlowFragment fragment = VideoFlowFragment.newInstance(getItem(position), position);
        // A new page starts hidden, so that only the page chosen in setPrimaryItem is marked as
        // visible to the user.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        fragments.put(position, fragment);
        // Using the shared transaction makes every add and remove of one ViewPager update commit
        // together in finishUpdate.
        transaction().add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        fragments.remove(position);
        transaction().remove((Fragment) object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        // The flags only change when the front page changes; the old page is cleared before the
        // new one is set.
        if (fragment != primary) {
            if (primary != null) {
                primary.setMenuVisibility(false);
                primary.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            primary = fragment;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (transaction != null) {
            // The commit runs synchronously, so fragment views exist before isViewFromObject
            // compares them. Allowing state loss keeps the commit from throwing after the state
            // has been saved.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }

    private FragmentTransaction transaction() {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        return transaction;
    }
}
