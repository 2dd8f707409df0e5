/*
 * Drives an incoming call from Telecom through CallService into CallActivity under Robolectric and
 * checks which call screen opens and what it shows. setUp clears the CallManager singleton, stores
 * an applied chosen show in ApplySwitchStore and creates the service, then builds a ringing Call
 * whose InCallAdapter writes each disconnect request into the telecom list. Each test hands the
 * call to onCallAdded and changes its state through the shadow. screen() reads the next started
 * intent, builds CallActivity from it and keeps its controller so tearDown can pause, stop and
 * destroy it.
 */
package com.components;

import static com.components.FaceFlow.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallAdapter;
import android.telecom.Phone;
import android.view.View;
import android.widget.VideoView;

import com.android.internal.telecom.IInCallAdapter;
import com.telderix.show.bean.response.MainClassifyReviewResponse.ShowListBean;

import defaultpackage.ApplySwitchStore;
import defaultpackage.CallManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/** An incoming call through CallService and CallManager to the call screen. */
@RunWith(RobolectricTestRunner.class)
public class CallServiceTest {
    /**
     * The chosen show's video path; the ringing screen's player must report exactly this path.
     */
    private static final String SHOW = "https://callshow.example/video/104.mp4";
    /**
     * Controllers of every activity built through screen(), torn down after each test so no screen
     * outlives it.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Requests that reached Telecom's side, in order; the hang-up test expects exactly one.
     */
    private final List<String> telecom = new ArrayList<>();
    private CallService service;
    private Call call;

    @Before
    public void setUp() {
        // CallManager is a static singleton, so speaker, mute or current-call state from an
        // earlier test would otherwise carry into this one.
        CallManager.instance = null;
        // Chosen and applied here, before the service is created; the switched-off test sets
        // applied back to false afterwards.
        ApplySwitchStore.setChosenShow(new ShowListBean(104, SHOW, null));
        ApplySwitchStore.setApplied(true);
        service = Robolectric.buildService(CallService.class).create().get();
        // Telecom's side of the call records what the app asks of it.
        InCallAdapter adapter = new InCallAdapter(new IInCallAdapter.Default() {
            @Override
            public void disconnectCall(String callId) {
                // Only disconnect is overridden, so any other adapter request goes to the Default
                // stub and leaves no record.
                telecom.add("disconnect");
            }
        });
        // Call has no public constructor, so it is built reflectively with a null Phone, the id
        // "call1", the recording adapter and the dialer package.
        call = ReflectionHelpers.callConstructor(Call.class, ClassParameter.from(Phone.class, null),
                ClassParameter.from(String.class, "call1"), ClassParameter.from(InCallAdapter.class, adapter),
                ClassParameter.from(String.class, "com.android.dialer"), ClassParameter.from(int.class, 35));
        // The ringing state is set before onCallAdded, so the service receives a call that is
        // already incoming.
        shadowOf(call).setState(Call.STATE_RINGING);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    private CallActivity screen() {
        // getNextStartedActivity consumes the intent, so each call of screen() reads the next
        // activity started since the previous one; with none started it returns null and
        // getComponent throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CallActivity> controller = Robolectric.buildActivity(CallActivity.class, intent).setup();
        controllers.add(controller);
        frames(2);
        return controller.get();
    }

    @Test
    public void ringingCallShowsTheCallShowAndAnActiveCallReopensTheScreenInCall() {
        service.onCallAdded(call);
        CallActivity ringing = screen();
        assertEquals(SHOW, shadowOf((VideoView) ringing.videoPlayer.getChildAt(0)).getVideoPath());
        assertEquals(View.VISIBLE, ringing.findViewById(R.id.ll_call_ringing).getVisibility());
        assertEquals(View.GONE, ringing.findViewById(R.id.ll_call_active).getVisibility());

        // Answering finishes the ringing screen and starts another CallActivity, whose intent
        // carries "state" true and which has no video player.
        shadowOf(call).triggerStateChanged(Call.STATE_ACTIVE);
        assertTrue(ringing.isFinishing());
        CallActivity inCall = screen();
        assertTrue(inCall.getIntent().getBooleanExtra("state", false));
        assertEquals(View.VISIBLE, inCall.findViewById(R.id.ll_call_active).getVisibility());
        assertNull(inCall.videoPlayer);
    }

    @Test
    public void switchedOffCallShowRingsWithoutTheVideo() {
        ApplySwitchStore.setApplied(false);
        service.onCallAdded(call);
        assertNull(screen().videoPlayer);
    }

    @Test
    public void inCallButtonsGoThroughCallManager() {
        service.onCallAdded(call);
        // Discards the ringing screen's intent unread, so screen() after the state change gets the
        // in-call one.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(call).triggerStateChanged(Call.STATE_ACTIVE);
        CallActivity inCall = screen();

        // Speaker and mute reach the service's audio state through CallManager: the route becomes
        // speaker, the call is muted and the speaker button is shown selected.
        inCall.findViewById(R.id.btn_speaker).performClick();
        inCall.findViewById(R.id.btn_mute).performClick();
        assertEquals(CallAudioState.ROUTE_SPEAKER, service.getCallAudioState().getRoute());
        assertTrue(service.getCallAudioState().isMuted());
        assertTrue(inCall.findViewById(R.id.btn_speaker).isSelected());

        // Hang-up sends exactly one disconnect to Telecom, finishes the screen and turns the
        // speaker back off in CallManager.
        inCall.findViewById(R.id.btn_hangup).performClick();
        assertEquals(1, telecom.size());
        assertTrue(inCall.isFinishing());
        assertFalse(CallManager.getInstance().isSpeakerOn());

        service.onCallRemoved(call);
        assertNull(CallManager.getInstance().getCurrentCall());
    }
}
