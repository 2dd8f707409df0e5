package com.components;

/** The ad shown when the user leaves the app from the home screen. */
public class ExitAppAdActivity extends SimplePageActivity {
    @Override
    public int getTitleRes() {
        return R.string.title_exit_ad;
    }
}
