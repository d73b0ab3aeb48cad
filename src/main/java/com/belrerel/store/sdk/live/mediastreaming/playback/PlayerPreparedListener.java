package com.belrerel.store.sdk.live.mediastreaming.playback;

import com.pili.pldroid.player.PLMediaPlayer;

/**
 * A stream prepared while the screen is paused (a reconnect) waits for onResume to play.
 */
class PlayerPreparedListener implements PLMediaPlayer.OnPreparedListener {
    final PLVideoTextureActivity activity;

    PlayerPreparedListener(PLVideoTextureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(PLMediaPlayer mp) {
        if (activity.paused) {
            activity.videoView.pause();
        }
    }
}
