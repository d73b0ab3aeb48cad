/*
 * Timer task that posts a progress refresh each time it fires. The refresh goes to the view that
 * currently holds the shared player, and only happens while that view is playing or paused.
 */
package com.belrerel.store.sdk.ksyunplayer;

import java.util.TimerTask;

/**
 * 播放或暂停时在主线程刷新进度和时间
 */
class ProgressUpdateTask extends TimerTask {
    final KSYunMediaPlayer player;

    ProgressUpdateTask(KSYunMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.post(new Runnable() {
            @Override
            public void run() {
                // 刷新当前持有播放器的控件(全屏时为全屏控件)
                Object owner = MediaPlayerManager.getInstance().currentListener;
                // Falls back to the player that owns this task when the current listener is null
                // or not a KSYunMediaPlayer.
                KSYunMediaPlayer view = owner instanceof KSYunMediaPlayer ? (KSYunMediaPlayer) owner : player;
                if (view.state == KSYunMediaPlayer.STATE_PLAYING || view.state == KSYunMediaPlayer.STATE_PAUSED) {
                    view.refreshProgress();
                }
            }
        });
    }
}
