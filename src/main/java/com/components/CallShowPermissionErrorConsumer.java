/*
 * Consumer for an Rx error: whatever the error, it still passes the task's event to setCallShow on
 * the task's fragment, as the grant consumer does.
 */
package com.components;

import io.reactivex.functions.Consumer;


public class CallShowPermissionErrorConsumer implements Consumer<Throwable> {
    public final CallShowPermissionTask task;

    public CallShowPermissionErrorConsumer(CallShowPermissionTask task) {
        this.task = task;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        task.fragment.setCallShow(task.event);
    }
}
