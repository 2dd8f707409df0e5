/*
 * Fills the about screen with the app's label, read from its application info, and its version
 * name. BaseMvpActivity's onCreate sets this layout and binds the views before it calls initViews,
 * so the lookups find them.
 */
package com.components;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import defaultpackage.DeviceUtils;

/** The about page: the app's name and version. */
public class AboutActivity extends BaseMvpActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_about_name)).setText(getApplicationInfo().loadLabel(getPackageManager()));
        // The version name is the argument of the about_version format string.
        String version = DeviceUtils.getPackageInfo(this).versionName;
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.about_version, version));
    }
}
