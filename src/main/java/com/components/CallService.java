package com.components;

import android.content.Intent;
import android.telecom.Call;
import android.telecom.InCallService;

import defaultpackage.CallManager;

/**
 * The in-call service Telecom binds while the app is the phone app: each call is handed to
 * CallManager, and a ringing call opens the call screen.
 */
public class CallService extends InCallService {

    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        CallManager.getInstance().setCallService(this);
        CallManager.getInstance().addCallback(call);
        if (call.getState() == Call.STATE_RINGING) {
            startActivity(new Intent(this, CallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        CallManager.getInstance().removeCallback(call);
    }
}
