/*
 * Keeps process-wide state for telecom calls: the tracked Call objects with their callback, the
 * speaker, hold and mute flags, and the caller's phone id and number. getInstance lazily creates
 * the single instance, and its constructor picks call and subscription helpers by API level.
 * addCallback registers a shared Call.Callback that opens CallActivity when a call turns active
 * and passes detail changes to updateCallDetails, which posts CallEvent messages on the default
 * EventBus. Control methods act on getCurrentCall or on the CallService given to setCallService,
 * so they do nothing until a call has been added or a service set.
 */
package defaultpackage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.telderix.show.bean.event.CallEvent;
import com.components.CallActivity;
import com.components.CallService;
import org.greenrobot.eventbus.EventBus;

public class CallManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    public static volatile CallManager instance;

    public CallHelper callHelper;
    public SubscriptionHelper subscriptionHelper;

    public CallService callService;
    public int audioState;
    public boolean speakerOn;
    public String phoneId;
    public String phoneNumber;
    public boolean onHold;
    public boolean isMuted;

    /**
     * Maps each tracked call to the callback registered on it; the key order here decides which
     * call getCurrentCall returns.
     */
    public ArrayMap<Call, Call.Callback> callCallbacks = new ArrayMap<>();
    public Call.Callback callback;

    public CallManager() {
        audioState = 2;

        // The helper is chosen once per instance from the running API level: 26 and up, 21 to 25,
        // or older.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            callHelper = new CallHelperApi26();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            callHelper = new CallHelperApi21();
        } else {
            callHelper = new CallHelperLegacy();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            subscriptionHelper = new SubscriptionHelperApi28();
        } else {
            subscriptionHelper = new SubscriptionHelperLegacy();
        }
    }

    public static CallManager getInstance() {
        // The first check avoids locking once the instance exists; the second, under the class
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (CallManager.class) {
                if (instance == null) {
                    instance = new CallManager();
                }
            }
        }
        return instance;
    }

    /**
     * return subscription support state.
     * */
    public boolean isSubscriptionSupported(Context context) {
        return subscriptionHelper != null && subscriptionHelper.isSupported(context);
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setSpeakerOn(boolean isSpeakerOn) {
        // Does nothing without a CallService or when the wanted state is already recorded, so
        // speakerOn only changes when a route is actually sent.
        if (getCallService() != null && isSpeakerOn != this.speakerOn) {
            // Turning the speaker off routes to the wired headset or earpiece rather than to any
            // earlier route.
            int route = isSpeakerOn ? CallAudioState.ROUTE_SPEAKER : CallAudioState.ROUTE_WIRED_OR_EARPIECE;
            this.speakerOn = isSpeakerOn;
            getCallService().setAudioRoute(route);
        }
    }

    public boolean isCallHelperSupported(Context context) {
        return callHelper != null && callHelper.isSupported(context);
    }

    public int getAudioState() {
        return audioState;
    }

    public CallService getCallService() {
        return callService;
    }

    public void removeCallback(Call call) {
        if (callCallbacks.containsKey(call)) {
            // Below M there is no unregister call, but the entry is still removed so
            // getCurrentCall stops returning this call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                call.unregisterCallback(callCallbacks.get(call));
            }
            callCallbacks.remove(call);
        }
    }

    /**
     * Every call shares one Call.Callback. Details are read right away so phoneId and phoneNumber
     * are filled before any change event. Below M the callback stays null, so the call is stored
     * with a null value.
     */
    public void addCallback(Call call) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            updateCallDetails(call.getDetails());
            if (callback == null) {
                callback = new Call.Callback() {
                    @Override
                    public void onStateChanged(Call call, int state) {
                        super.onStateChanged(call, state);
                        if (state == Call.STATE_ACTIVE) {
                            // Opens CallActivity with the extra state set to true once the call
                            // becomes active; NEW_TASK is needed when starting an activity from a
                            // non-activity context.
                            Intent i = new Intent(AppContext.getContext(), CallActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("state",true);
                            // Any failure to start the activity is swallowed, and the log line
                            // below is still written.
                            try {
                                AppContext.getContext().startActivity(i);
                            } catch (Exception e) {
                            }
                            DebugLogger.log("CallUtils", "start CallActivity: state true");
                        }
                    }

                    @Override
                    public void onDetailsChanged(Call call, Call.Details details) {
                        super.onDetailsChanged(call, details);
                        updateCallDetails(details);
                    }

                    @Override
                    public void onConnectionEvent(Call call, String event, Bundle extras) {
                        super.onConnectionEvent(call, event, extras);
                    }
                };
            }
            call.registerCallback(callback);
        }

        // A call that is already tracked keeps the value stored first.
        if (!callCallbacks.containsKey(call)) {
            callCallbacks.put(call, callback);
        }
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void updateCallDetails(Call.Details details) {
        // Sources are tried in order: plain extras, intent extras, the call handle, then the
        // gateway's original address; the method returns as soon as one yields a number, and null
        // details do nothing.
        if (details != null) {
            if (details.getExtras() != null) {
                // Concatenating with an empty string turns a missing key into the text "null",
                // which is why the checks compare against "null"; phoneId keeps that text even
                // when no event is posted.
                phoneId = details.getExtras().get("phoneId") + "";
                if (!"null".equals(phoneId) && !"".equals(phoneId)) {
                    EventBus.getDefault().post(new CallEvent(7, phoneId));
                    DebugLogger.log("CallUtils", "phoneId: " + phoneId);
                }

                // If "oi" is missing, phoneNumber becomes "null" and the later sources are tried;
                // it stays "null" unless one of them sets it.
                phoneNumber = details.getExtras().get("oi") + "";
                if (!"null".equals(phoneNumber) && !"".equals(phoneNumber)) {
                    EventBus.getDefault().post(new CallEvent(8, phoneNumber));
                    DebugLogger.log("CallUtils", "oi: " + phoneNumber);
                    return;
                }
            }

            if (details.getIntentExtras() != null) {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(AppContext.getContext());
                // The SIM slot is only derived when the call has an account handle and
                // READ_PHONE_STATE is granted; otherwise phoneId keeps any value taken from the
                // plain extras.
                if (details.getAccountHandle() != null
                        && AppContext.getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    // Slot 0 is matched by comparing its ICC ID with the account handle id; a
                    // match gives "0", while any mismatch, including no active subscription in
                    // slot 0, gives "1".
                    if (subscriptionManager
                            .getActiveSubscriptionInfoForSimSlotIndex(0) != null
                            && subscriptionManager
                            .getActiveSubscriptionInfoForSimSlotIndex(0)
                            .getIccId()
                            .equals(details.getAccountHandle().getId())) {
                        phoneId = "0";
                    } else {
                        phoneId = "1";
                    }
                    EventBus.getDefault().post(new CallEvent(7, phoneId));
                    DebugLogger.log("CallUtils", "SubscriptionManager: " + phoneId);
                }
                phoneNumber = details.getIntentExtras().get("numbermarkinfo_number") + "";
                if (!"null".equals(phoneNumber) && !"".equals(phoneNumber)) {
                    EventBus.getDefault().post(new CallEvent(8, phoneNumber));
                    DebugLogger.log("CallUtils", "numbermarkinfo_number: " + phoneNumber);
                    return;
                }
            }

            // The scheme-specific part of the handle URI is the bare number, for example tel:12345
            // gives 12345.
            if (details.getHandle() != null &&
                    details.getHandle().getSchemeSpecificPart() != null) {
                phoneNumber = details.getHandle().getSchemeSpecificPart();
                if (!TextUtils.isEmpty(phoneNumber)) {
                    EventBus.getDefault().post(new CallEvent(8, phoneNumber));
                    DebugLogger.log("CallUtils", "getHandle.getSchemeSpecificPart: " + phoneNumber);
                    return;
                }
            }

            if (details.getGatewayInfo() != null &&
                    details.getGatewayInfo().getOriginalAddress() != null &&
                    details.getGatewayInfo().getOriginalAddress().getSchemeSpecificPart() != null) {
                phoneNumber = details.getGatewayInfo().getOriginalAddress().getSchemeSpecificPart();
                if (TextUtils.isEmpty(phoneNumber)) {
                    return;
                }
                EventBus.getDefault().post(new CallEvent(8, phoneNumber));
                DebugLogger.log("CallUtils", "getOriginalAddress.getSchemeSpecificPart: " + phoneNumber);
                return;
            }
        }
    }

    public void setCallService(CallService callService) {
        this.callService = callService;
    }

    public void setAudioState(int audioState) {
        this.audioState = audioState;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void hangupCall() {
        DebugLogger.log("CallUtils", "hangupCall");
        Call call = getCurrentCall();
        if (call != null) {
            call.disconnect();
        }
        // The flags are reset even when there is no call to disconnect.
        speakerOn = false;
        onHold = false;
        isMuted = false;
    }


    @TargetApi(Build.VERSION_CODES.M)
    public Call getCurrentCall() {
        // android.util.ArrayMap orders keys by hash code, so with several tracked calls index 0 is
        // not necessarily the first one added; the result is null when no call is tracked.
        return callCallbacks != null && !callCallbacks.isEmpty()
                ? callCallbacks.keyAt(0)
                : null;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setOnHold(boolean onHold) {
        // Hold state only changes when a call exists and the request differs, so repeated requests
        // send no extra hold or unhold.
        if (getCurrentCall() != null && onHold != this.onHold) {
            if (onHold) {
                getCurrentCall().hold();
            } else {
                getCurrentCall().unhold();
            }
            this.onHold = onHold;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void playDtmfTone(char key) {
        Call call = getCurrentCall();
        if (call != null) {
            call.playDtmfTone(key);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void stopDtmfTone() {
        Call call = getCurrentCall();
        if (call != null) {
            call.stopDtmfTone();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setMuted(boolean muted) {
        // Like setSpeakerOn, this needs a CallService, and isMuted is updated only after the
        // service has been told.
        if (getCallService() != null && muted != this.isMuted) {
            getCallService().setMuted(muted);
            this.isMuted = muted;
        }
    }
}
