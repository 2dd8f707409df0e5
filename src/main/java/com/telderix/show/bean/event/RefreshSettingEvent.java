package com.telderix.show.bean.event;

/** The call-show switch changed elsewhere; settings pages re-read it. */
public class RefreshSettingEvent {
}
