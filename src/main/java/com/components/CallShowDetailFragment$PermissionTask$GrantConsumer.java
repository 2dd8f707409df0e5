package com.components;

import io.reactivex.functions.Consumer;


/**
 * Receives the request result, but the value is not checked, so any outcome continues to
 * setCallShow.
 */
public class CallShowDetailFragment$PermissionTask$GrantConsumer implements Consumer<Boolean> {
    public final CallShowDetailFragment$PermissionTask task;

    public CallShowDetailFragment$PermissionTask$GrantConsumer(CallShowDetailFragment$PermissionTask task) {
        this.task = task;
    }

    @Override
    public void accept(Boolean aBoolean) throws Exception {
        CallShowDetailFragment$PermissionTask permissionTask = this.task;
        permissionTask.fragment.setCallShow(permissionTask.event);
    }
}
