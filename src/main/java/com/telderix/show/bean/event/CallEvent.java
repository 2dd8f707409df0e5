package com.telderix.show.bean.event;

/** News of the call in progress: type 7 carries the SIM slot ("0" or "1"), type 8 the number. */
public class CallEvent {
    private final int type;
    private final String value;

    public CallEvent(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
