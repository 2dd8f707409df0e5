package com.telderix.show.bean.event;

/** A liked call show was unliked. */
public class LikeRemoveEvent {
    private final String videoUrl;

    public LikeRemoveEvent(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
