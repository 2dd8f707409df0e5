package com.baidu.mobads.sdk.api;

/** Stand-in for the Baidu mobads content-feed landing-page font size. */
public enum CpuLpFontSize {
    LARGE
}
