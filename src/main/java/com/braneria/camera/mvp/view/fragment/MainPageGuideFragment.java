/*
 * Shows a dialog that cannot be cancelled for one home function, chosen by item id, and records
 * guide progress in AppPrefs the first time the dialog is created. show packs the guide number and
 * item id into arguments. onCreate reads the guide number to update the flags, and onCreateView
 * looks the item up through findItem and fills in the icon, title and description. Both buttons
 * dismiss first and then post to EventBus, so listeners hear from a dialog that is already
 * closing.
 */
package com.braneria.camera.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneria.camera.R;
import com.braneria.camera.bean.FaceScanBean;

import org.greenrobot.eventbus.EventBus;

import defaultpackage.AppPrefs;
import defaultpackage.FunctionManager;
import defaultpackage.GuideCloseEvent;

/**
 * A start-up guide recommending one home function. The first guide is shown once; after it the
 * second guide may follow on a later visit, and it too is shown once. "Try" posts the function
 * (the home screen starts it); closing records that a recommendation was turned down. Either way
 * a GuideCloseEvent tells the home screen the guide is gone.
 */
public class MainPageGuideFragment extends DialogFragment {
    private static final String KEY_GUIDE = "guide";
    private static final String KEY_ITEM = "item";

    public static void show(FragmentManager fm, int guideNo, int itemId) {
        MainPageGuideFragment fragment = new MainPageGuideFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_GUIDE, guideNo);
        args.putInt(KEY_ITEM, itemId);
        fragment.setArguments(args);
        // Back and outside taps do nothing here; the try and close buttons are the only way out,
        // and each one posts a GuideCloseEvent.
        fragment.setCancelable(false);
        fm.beginTransaction().add(fragment, "MainPageGuideFragment").commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags change only on first creation, so a dialog restored after a configuration
        // change leaves them as they are.
        if (savedInstanceState == null) {
            // Guide 1 clears the age-guide flag and turns the rejuvenation-guide flag on. Any
            // other number turns that flag off, so after guide 2 it stays off.
            if (getArguments().getInt(KEY_GUIDE) == 1) {
                AppPrefs.clearShowAgeGuide();
                AppPrefs.setShowRejuvenationGuide(true);
            } else {
                AppPrefs.setShowRejuvenationGuide(false);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_main_guide, container, false);
        final int guideNo = getArguments().getInt(KEY_GUIDE);
        final int itemId = getArguments().getInt(KEY_ITEM);
        final FaceScanBean bean = findItem(itemId);
        // With no matching item, the layout's own icon and texts stay, and try posts only
        // GuideCloseEvent(itemId, false).
        if (bean != null) {
            ((ImageView) view.findViewById(R.id.iv_guide_icon)).setImageResource(bean.getIconResId());
            ((TextView) view.findViewById(R.id.tv_guide_title)).setText(bean.getTitle());
            ((TextView) view.findViewById(R.id.tv_guide_desc)).setText(bean.getDescription());
        }
        view.findViewById(R.id.btn_guide_try).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (bean != null) {
                EventBus.getDefault().post(bean);
            }
            EventBus.getDefault().post(new GuideCloseEvent(itemId, bean != null));
        });
        view.findViewById(R.id.iv_guide_close).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            // The tag carries the guide number, e.g. "RecPopup2" for guide 2.
            AppPrefs.setCancelGuideTag("RecPopup" + guideNo);
            EventBus.getDefault().post(new GuideCloseEvent(itemId, false));
        });
        return view;
    }

    /**
     * Scans the function list in order and returns the first bean with this id, or null when none
     * has it.
     */
    private static FaceScanBean findItem(int itemId) {
        for (FaceScanBean bean : FunctionManager.getInstance().getScanBeans(false)) {
            if (bean.getItemId() == itemId) {
                return bean;
            }
        }
        return null;
    }
}
