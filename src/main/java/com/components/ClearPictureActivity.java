package com.components;

/** The photo-cleaning screen; started with the extra "function_entrance" (where it was opened from). */
public class ClearPictureActivity extends SimplePageActivity {
    public static final String EXTRA_FUNCTION_ENTRANCE = "function_entrance";

    @Override
    public int getTitleRes() {
        return R.string.title_clear_picture;
    }
}
