package com.components;

import android.widget.TextView;

/**
 * A screen that shows its title, a back button and a message: the screens the app starts whose
 * own parts come later.
 */
public abstract class SimplePageActivity extends BaseMvpActivity {
    public abstract int getTitleRes();

    @Override
    public int getLayoutId() {
        return R.layout.activity_simple_page;
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_page_title)).setText(getTitleRes());
        findViewById(R.id.iv_page_back).setOnClickListener(v -> finish());
    }

    public void setMessage(CharSequence message) {
        ((TextView) findViewById(R.id.tv_page_message)).setText(message);
    }
}
