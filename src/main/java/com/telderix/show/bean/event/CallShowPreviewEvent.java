package com.telderix.show.bean.event;

/** Show (true) or hide the incoming-call preview over the call-show videos. */
public class CallShowPreviewEvent {
    private final boolean showPreview;

    public CallShowPreviewEvent(boolean showPreview) {
        this.showPreview = showPreview;
    }

    public boolean isShowPreview() {
        return showPreview;
    }
}
