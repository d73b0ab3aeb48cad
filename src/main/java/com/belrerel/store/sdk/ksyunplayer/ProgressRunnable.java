/*
 * Runnable that restarts the player's progress timer, so the restart can be posted to run later.
 */
package com.belrerel.store.sdk.ksyunplayer;

/**
 * 恢复播放后重新开始进度定时器
 */
class ProgressRunnable implements Runnable {
    final KSYunMediaPlayer player;

    ProgressRunnable(KSYunMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.startProgressTimer();
    }
}
