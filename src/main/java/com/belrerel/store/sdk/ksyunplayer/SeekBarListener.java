/*
 * Handles drags on the seek bar. While tracking, it flags the player as seeking and cancels the
 * hide timer. On release, if the player is playing or paused, it shows the loading indicator,
 * seeks the shared player and schedules the controls to hide again.
 */
package com.belrerel.store.sdk.ksyunplayer;

import android.view.View;
import android.widget.SeekBar;

/**
 * 拖动进度条：拖动时不自动隐藏控件，松手后跳到该位置
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final KSYunMediaPlayer player;

    SeekBarListener(KSYunMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        player.isSeeking = true;
        player.cancelHideControls();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        player.isSeeking = false;
        if (player.state == KSYunMediaPlayer.STATE_PLAYING || player.state == KSYunMediaPlayer.STATE_PAUSED) {
            player.loadingProgress.setVisibility(View.VISIBLE);
            // The seek bar's progress is used directly as the seek target, so its max must be set
            // in the same units the player seeks in.
            MediaPlayerManager.getInstance().mediaPlayer.seekTo(seekBar.getProgress());
            player.scheduleHideControls();
        }
    }
}
