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
                if (player.state == KSYunMediaPlayer.STATE_PLAYING || player.state == KSYunMediaPlayer.STATE_PAUSED) {
                    player.refreshProgress();
                }
            }
        });
    }
}
