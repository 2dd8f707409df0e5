package com.components;

import io.reactivex.functions.Consumer;


/**
 * An error from the permission request leads to the same setCallShow call as a grant, so setting
 * continues either way.
 */
public class CallShowDetailFragment$PermissionTask$ErrorConsumer implements Consumer<Throwable> {
    public final CallShowDetailFragment$PermissionTask task;

    public CallShowDetailFragment$PermissionTask$ErrorConsumer(CallShowDetailFragment$PermissionTask task) {
        this.task = task;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        CallShowDetailFragment$PermissionTask permissionTask = this.task;
        permissionTask.fragment.setCallShow(permissionTask.event);
    }
}
