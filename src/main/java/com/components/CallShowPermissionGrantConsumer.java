/*
 * Consumer for the Boolean result: whatever its value, true or false, it passes the task's event
 * to setCallShow on the task's fragment.
 */
package com.components;

import io.reactivex.functions.Consumer;


public class CallShowPermissionGrantConsumer implements Consumer<Boolean> {
    public final CallShowPermissionTask task;

    public CallShowPermissionGrantConsumer(CallShowPermissionTask task) {
        this.task = task;
    }

    @Override
    public void accept(Boolean aBoolean) throws Exception {
        task.fragment.setCallShow(task.event);
    }
}
