/*
 * Collects the permissions that setting a call show needs and asks for all of them in one request
 * on the fragment's activity. Granted, refused or failed, the outcome hands the task's event to
 * the fragment's setCallShow through the two consumers. Both consumers read the same final
 * fragment and event.
 */
package com.components;

import android.os.Build;

import com.telderix.show.bean.event.SetCallShowEvent;

import defaultpackage.PendingTask;
import defaultpackage.PermissionHelper;
import defaultpackage.PermissionRequester;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 申请设置来电秀所需的权限
 */
public class CallShowPermissionTask extends PendingTask {
    public final CallShowDetailFragment fragment;
    public final SetCallShowEvent event;

    public CallShowPermissionTask(CallShowDetailFragment fragment, int mode, SetCallShowEvent event) {
        super(mode);
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        List<String> list = new ArrayList<>();
        list.add("android.permission.READ_EXTERNAL_STORAGE");
        list.add("android.permission.WRITE_EXTERNAL_STORAGE");
        list.add("android.permission.READ_PHONE_STATE");
        list.add("android.permission.CALL_PHONE");
        list.add("android.permission.READ_CALL_LOG");
        // READ_PHONE_NUMBERS and ANSWER_PHONE_CALLS exist only from API 26, so they are requested
        // only there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            list.add("android.permission.READ_PHONE_NUMBERS");
            list.add("android.permission.ANSWER_PHONE_CALLS");
        }
        list.add("android.permission.GET_ACCOUNTS");
        list.add("android.permission.READ_CONTACTS");
        list.add("android.permission.WRITE_CONTACTS");
        // The array is sized only after every entry is in, because the list grows with the API
        // level: eight permissions below API 26 and ten from it.
        String[] permissions = new String[list.size()];
        list.toArray(permissions);
        // getActivity is null once the fragment is detached, so run must be called while the
        // fragment is attached.
        PermissionRequester requester = new PermissionRequester(this.fragment.getActivity());
        // The disposable is kept on the fragment so onDestroyView can cancel it. Results are
        // delivered on the main thread, where setCallShow touches views.
        this.fragment.permissionDisposable = requester.request(permissions)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallShowPermissionGrantConsumer(this),
                        new CallShowPermissionErrorConsumer(this));
        PermissionHelper.request(new String[]{"android.permission.READ_CONTACTS"}, this.fragment.getActivity());
    }
}
