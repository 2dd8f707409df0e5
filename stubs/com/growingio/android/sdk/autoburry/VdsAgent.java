package com.growingio.android.sdk.autoburry;

/**
 * Stand-in for GrowingIO's auto-tracking agent: the app calls it beside its own clicks, dialogs,
 * toasts and intents; it records nothing.
 */
public class VdsAgent {
    public static void onSetViewVisibility(Object... args) {
    }

    public static void onClick(Object... args) {
    }

    public static void lambdaOnClick(Object... args) {
    }

    public static void onItemClick(Object... args) {
    }

    public static void onCheckedChanged(Object... args) {
    }

    public static void onStopTrackingTouch(Object... args) {
    }

    public static void onBroadcastReceiver(Object... args) {
    }

    public static void onNewIntent(Object... args) {
    }

    public static void onNotify(Object... args) {
    }

    public static void onPendingIntentGetActivityShortBefore(Object... args) {
    }

    public static void onPendingIntentGetActivityShortAfter(Object... args) {
    }

    public static void onFragmentTransactionAdd(Object... args) {
    }

    public static void showDialog(Object... args) {
    }

    public static void showDialogFragment(Object... args) {
    }

    public static void showToast(Object... args) {
    }
}
