package com.telderix.show.bean.event;

/** The call-show guide asks the list to open its first show. */
public class CallsShowGuideEvent {
}
