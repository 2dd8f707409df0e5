package com.baidu.mobads.sdk.api;

/** Stand-in for the Baidu mobads content-feed request parameters. */
public class CPUAdRequest {
    private final int downloadAppConfirmPolicy;
    private final boolean popDialogIfDownloadAd;
    private final String customUserId;

    private CPUAdRequest(Builder builder) {
        downloadAppConfirmPolicy = builder.downloadAppConfirmPolicy;
        popDialogIfDownloadAd = builder.popDialogIfDownloadAd;
        customUserId = builder.customUserId;
    }

    public static class Builder {
        private int downloadAppConfirmPolicy;
        private boolean popDialogIfDownloadAd;
        private String customUserId;

        public Builder setDownloadAppConfirmPolicy(int policy) {
            downloadAppConfirmPolicy = policy;
            return this;
        }

        public Builder setPopDialogIfDownloadAd(boolean pop) {
            popDialogIfDownloadAd = pop;
            return this;
        }

        public Builder setCustomUserId(String userId) {
            customUserId = userId;
            return this;
        }

        public CPUAdRequest build() {
            return new CPUAdRequest(this);
        }
    }
}
