/*
 * Builds the screen from the "state" extra and from the current call held by CallManager. A
 * callback registered on that call closes the screen when the state changes. onDestroy unregisters
 * the callback and releases the call-show video, which is created only on a ringing screen. The
 * answer and reject buttons act on the call directly, while speaker, mute and hang-up go through
 * the manager.
 */
package com.components;

import android.telecom.Call;
import android.telecom.VideoProfile;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import defaultpackage.ApplySwitchStore;
import defaultpackage.CallManager;
import defaultpackage.ChosenShow;

/**
 * The call screen. While the call rings it plays the chosen call show (when the call-show switch
 * is on) behind answer and reject; with the extra "state" true (the call is active) it offers
 * speaker, mute and hang-up through CallManager. It closes when the call ends, and the ringing
 * screen also when the call is answered.
 */
public class CallActivity extends BaseMvpActivity {
    public VideoPlayerView videoPlayer;
    private Call call;
    private boolean active;

    private final Call.Callback callCallback = new Call.Callback() {
        @Override
        public void onStateChanged(Call call, int state) {
            // && binds tighter than ||, so this reads: disconnected, or active while this is the
            // ringing screen. For example, a screen opened as active stays open when the state
            // turns active.
            if (state == Call.STATE_DISCONNECTED || state == Call.STATE_ACTIVE && !active) {
                finish();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_call;
    }

    @Override
    public void initViews() {
        CallManager manager = CallManager.getInstance();
        active = getIntent().getBooleanExtra("state", false);
        call = manager.getCurrentCall();
        // With no current call, no callback is registered and answer and reject leave the call
        // alone. The screen then closes only through its own finishing buttons or Back.
        if (call != null) {
            call.registerCallback(callCallback);
        }
        ((TextView) findViewById(R.id.tv_call_number)).setText(manager.getPhoneNumber());
        findViewById(R.id.ll_call_ringing).setVisibility(active ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_call_active).setVisibility(active ? View.VISIBLE : View.GONE);
        ChosenShow show = ApplySwitchStore.getChosenShow();
        if (!active && ApplySwitchStore.isApplied() && show != null) {
            videoPlayer = new VideoPlayerView(this);
            ((ViewGroup) findViewById(R.id.fl_call_video)).addView(videoPlayer);
            videoPlayer.setMute(false);
            videoPlayer.setVideoPath(show.getShowBean().getVideoUrl());
            videoPlayer.resume();
        }
        findViewById(R.id.btn_answer).setOnClickListener(v -> {
            if (call != null) {
                // Answers audio only. The callback then sees STATE_ACTIVE and, because this is the
                // ringing screen, finishes it.
                call.answer(VideoProfile.STATE_AUDIO_ONLY);
            }
        });
        findViewById(R.id.btn_reject).setOnClickListener(v -> {
            if (call != null) {
                call.reject(false, null);
            }
            finish();
        });
        findViewById(R.id.btn_speaker).setOnClickListener(v -> {
            // Flips the manager's current speaker state, then marks the button selected to match
            // the new state.
            manager.setSpeakerOn(!manager.isSpeakerOn());
            v.setSelected(manager.isSpeakerOn());
        });
        findViewById(R.id.btn_mute).setOnClickListener(v -> {
            manager.setMuted(!manager.isMuted);
            v.setSelected(manager.isMuted);
        });
        findViewById(R.id.btn_hangup).setOnClickListener(v -> {
            manager.hangupCall();
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        if (call != null) {
            call.unregisterCallback(callCallback);
        }
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        super.onDestroy();
    }
}
