/*
 * Timer task that hides the player's controls after a delay. It runs on the timer thread but posts
 * the view changes to the player's view, and it only acts while the player is playing or paused,
 * leaving the bottom progress bar as the one visible control.
 */
package com.belrerel.store.sdk.ksyunplayer;

import android.view.View;

import java.util.TimerTask;

/**
 * 播放或暂停时隐藏控制栏，只留底部进度条(在主线程执行)
 */
class HideControlsTask extends TimerTask {
    final KSYunMediaPlayer player;

    HideControlsTask(KSYunMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.post(new Runnable() {
            @Override
            public void run() {
                // The state is checked when the post runs, not when the timer fires, so a stop in
                // between leaves the controls alone.
                if (player.state == KSYunMediaPlayer.STATE_PLAYING || player.state == KSYunMediaPlayer.STATE_PAUSED) {
                    player.setTitleVisibility(View.INVISIBLE);
                    player.bottomControl.setVisibility(View.INVISIBLE);
                    player.setVideoDetailVisibility(View.GONE);
                    player.startButton.setVisibility(View.INVISIBLE);
                    player.bottomProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
