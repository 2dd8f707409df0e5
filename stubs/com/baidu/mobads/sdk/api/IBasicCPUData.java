package com.baidu.mobads.sdk.api;

/** Stand-in for one Baidu content-feed item of the mobads SDK. */
public interface IBasicCPUData {
}
