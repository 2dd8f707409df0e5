/*
 * Reads two radio groups when confirm is tapped, maps the checked ids to sex and ethnicity codes,
 * reports them to the event tracker and posts the result; both buttons dismiss first and then
 * post.
 */
package com.braneria.camera.mvp.view.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.braneria.camera.R;
import com.braneria.camera.bean.face.BabyInputBean;

import org.greenrobot.eventbus.EventBus;

import defaultpackage.EventTracker;

/**
 * Asks for the future baby's sex and ethnicity. Confirm posts the choice as a BabyInputBean on
 * the EventBus, cancel posts the String "babyInfoInputDialogCancel"; either closes the dialog.
 * The argument "EXTRA_FROM" is the page entrance the choice is reported under.
 */
public class BabyInfoInputDialog extends DialogFragment {
    /**
     * Subscribers tell a cancel apart by comparing the posted String with this value.
     */
    public static final String EVENT_CANCEL = "babyInfoInputDialogCancel";
    /** Ethnicity items, as the face server's babyReport takes them. */
    public static final int ETHNICITY_ASIAN = 1;
    public static final int ETHNICITY_WHITE = 2;
    public static final int ETHNICITY_BLACK = 3;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back is ignored, so the dialog closes only through its buttons, and each close posts one
        // event.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_baby_info_input, container, false);
        final RadioGroup sexGroup = view.findViewById(R.id.rg_baby_sex);
        final RadioGroup ethnicityGroup = view.findViewById(R.id.rg_baby_ethnicity);
        view.findViewById(R.id.btn_baby_confirm).setOnClickListener(v -> {
            // Any button other than girl, including no choice (-1), counts as a boy.
            int sex = sexGroup.getCheckedRadioButtonId() == R.id.rb_baby_girl
                    ? BabyInputBean.SEX_GIRL : BabyInputBean.SEX_BOY;
            int checked = ethnicityGroup.getCheckedRadioButtonId();
            // Likewise, no choice or any other button falls back to Asian.
            int ethnicity = checked == R.id.rb_ethnicity_white ? ETHNICITY_WHITE
                    : checked == R.id.rb_ethnicity_black ? ETHNICITY_BLACK : ETHNICITY_ASIAN;
            // Without arguments, the entrance is reported as null.
            String from = getArguments() != null ? getArguments().getString("EXTRA_FROM") : null;
            EventTracker.reportEvent("BabySexChoose", new String[]{"FunctionEntrance", from,
                    "sex", String.valueOf(sex), "ethnicity", String.valueOf(ethnicity)});
            // The state-loss variant does not throw when the host's state has already been saved.
            dismissAllowingStateLoss();
            // The constructor takes ethnicity first, then sex.
            EventBus.getDefault().post(new BabyInputBean(ethnicity, sex));
        });
        view.findViewById(R.id.btn_baby_cancel).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            EventBus.getDefault().post(EVENT_CANCEL);
        });
        return view;
    }
}
