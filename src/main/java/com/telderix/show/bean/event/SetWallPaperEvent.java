package com.telderix.show.bean.event;

/** A call-show video was set; its address goes with it. */
public class SetWallPaperEvent {
    private final String videoUrl;

    public SetWallPaperEvent(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
