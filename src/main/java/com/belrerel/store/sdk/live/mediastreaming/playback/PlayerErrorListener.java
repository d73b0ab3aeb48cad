/*
 * Treats every player error as a dropped stream, whatever its code, and leaves recovery to the
 * activity's reconnect.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import com.pili.pldroid.player.PLMediaPlayer;

/**
 * Any player error reconnects.
 */
class PlayerErrorListener implements PLMediaPlayer.OnErrorListener {
    final PLVideoTextureActivity activity;

    PlayerErrorListener(PLVideoTextureActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(PLMediaPlayer mp, int errorCode) {
        activity.reconnect();
        // Returning true tells the player the error has been handled.
        return true;
    }
}
