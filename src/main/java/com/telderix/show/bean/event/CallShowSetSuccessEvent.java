package com.telderix.show.bean.event;

/** A call show was set; lists mark the chosen one. */
public class CallShowSetSuccessEvent {
}
