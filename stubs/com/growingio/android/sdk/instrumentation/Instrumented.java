package com.growingio.android.sdk.instrumentation;

/** Stand-in for GrowingIO's marker of instrumented methods; it has no effect. */
public @interface Instrumented {
}
