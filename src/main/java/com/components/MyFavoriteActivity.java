package com.components;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

/** "My favourites" (tab 0) and "my uploads" (tab 1); nothing is liked or uploaded yet in this build. */
public class MyFavoriteActivity extends BaseMvpActivity {

    public static void startActivity(Context context, int tab) {
        Intent intent = new Intent(context, MyFavoriteActivity.class);
        intent.putExtra("tab", tab);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return com.braneria.camera.R.layout.activity_simple_page;
    }

    @Override
    public void initViews() {
        boolean uploads = getIntent().getIntExtra("tab", 0) == 1;
        ((TextView) findViewById(com.braneria.camera.R.id.tv_page_title)).setText(uploads
                ? com.braneria.camera.R.string.my_uploads_title : com.braneria.camera.R.string.my_favorites_title);
        ((TextView) findViewById(com.braneria.camera.R.id.tv_page_message)).setText(com.braneria.camera.R.string.empty_list);
        findViewById(com.braneria.camera.R.id.iv_page_back).setOnClickListener(v -> finish());
    }
}
