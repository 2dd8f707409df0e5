package com.components;

/** The user taps the lock of a call-show video to unlock it. */
public class ShowFuncClickEvent {
}
