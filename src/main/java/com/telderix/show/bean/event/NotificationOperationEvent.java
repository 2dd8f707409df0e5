package com.telderix.show.bean.event;

/** Posted when an operation button of the notification-bar panel is tapped; the action names the operation. */
public class NotificationOperationEvent {
    private final String action;

    public NotificationOperationEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
