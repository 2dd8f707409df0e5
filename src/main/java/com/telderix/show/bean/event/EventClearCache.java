package com.telderix.show.bean.event;

/** The app's cache was cleared. */
public class EventClearCache {
}
