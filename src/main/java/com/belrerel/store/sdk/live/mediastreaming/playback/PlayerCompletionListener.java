/*
 * When the stream ends, posts the live_play_end text to the UI thread through ShowToastRunnable,
 * reusing the screen's single toast. Unlike after an error, playback is not restarted.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import com.belrerel.store212.R;
import com.pili.pldroid.player.PLMediaPlayer;

/**
 * Tells the viewer that the stream has ended.
 */
class PlayerCompletionListener implements PLMediaPlayer.OnCompletionListener {
    final PLVideoTextureActivity activity;

    PlayerCompletionListener(PLVideoTextureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(PLMediaPlayer mp) {
        activity.runOnUiThread(new ShowToastRunnable(activity, activity.getString(R.string.live_play_end)));
    }
}
