package com.telderix.show.bean.event;

/** Pause (true) or resume (false) the call-show video on screen. */
public class PauseVideoEvent {
    private final boolean pause;

    public PauseVideoEvent(boolean pause) {
        this.pause = pause;
    }

    public boolean isPause() {
        return pause;
    }
}
