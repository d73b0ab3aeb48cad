/*
 * Forwards touches on the seek bar to an optional listener set on the player, then returns false
 * so the seek bar still handles the touch itself.
 */
package com.belrerel.store.sdk.ksyunplayer;

import android.view.MotionEvent;
import android.view.View;

/**
 * 进度条触摸：交给外部设置的监听(setSeekbarOnTouchListener)
 */
class SeekBarTouchListener implements View.OnTouchListener {
    final KSYunMediaPlayer player;

    SeekBarTouchListener(KSYunMediaPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (player.seekbarTouchListener != null) {
            // The outer listener's return value is ignored.
            player.seekbarTouchListener.onTouch(v, event);
        }
        return false;
    }
}
