/*
 * A single play/pause button that starts hidden, appears centred over its anchor when show is
 * called, and toggles the player on each tap. setMediaPlayer must run before show or a tap,
 * because both ask the player whether it is playing.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.belrerel.store212.R;
import com.pili.pldroid.player.IMediaController;

/**
 * Play/pause control for recorded streams, laid over the video view it is anchored to. Fast-forward
 * buttons and the progress bar are left out: the one caller turns both off.
 */
public class MediaController extends FrameLayout implements IMediaController, View.OnClickListener {
    private final Button pauseButton;
    private MediaPlayerControl player;

    public MediaController(Context context, boolean useFastForward, boolean disableProgress) {
        super(context);
        pauseButton = new Button(context);
        pauseButton.setOnClickListener(this);
        addView(pauseButton);
        // Stays hidden until show is called.
        setVisibility(GONE);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
    }

    @Override
    public void setAnchorView(View view) {
        ((ViewGroup) view).addView(this, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void show() {
        // The label names the action a tap would take: live_pause while playing, live_play
        // otherwise.
        pauseButton.setText(player.isPlaying() ? R.string.live_pause : R.string.live_play);
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
        // show refreshes the label after the toggle.
        show();
    }
}
