package com.baidu.mobads.sdk.api;

/** Stand-in for one Baidu content-feed item of the mobads SDK. */
public interface IBasicCPUData {
    /** The item's headline, as the feed lists it. */
    String getTitle();
}
