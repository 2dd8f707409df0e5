package com.components;

import android.content.Context;
import android.content.Intent;

/** "My favourites" (tab 0) and "my uploads" (tab 1); nothing is liked or uploaded yet in this build. */
public class MyFavoriteActivity extends SimplePageActivity {

    public static void startActivity(Context context, int tab) {
        Intent intent = new Intent(context, MyFavoriteActivity.class);
        intent.putExtra("tab", tab);
        context.startActivity(intent);
    }

    @Override
    public int getTitleRes() {
        return getIntent().getIntExtra("tab", 0) == 1 ? R.string.my_uploads_title : R.string.my_favorites_title;
    }

    @Override
    public void initViews() {
        super.initViews();
        setMessage(getString(R.string.empty_list));
    }
}
