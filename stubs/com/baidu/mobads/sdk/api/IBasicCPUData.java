package com.baidu.mobads.sdk.api;

import android.view.View;

/** Stand-in for one Baidu content-feed item of the mobads SDK. */
public interface IBasicCPUData {
    /** The item's headline, as the feed lists it. */
    String getTitle();

    /** The user tapped the item's view: the SDK opens the item's page. */
    void handleClick(View view);
}
