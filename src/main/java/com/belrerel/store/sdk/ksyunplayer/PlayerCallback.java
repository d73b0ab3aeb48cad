/*
 * Callback a screen implements to learn that its player went back to the cover state.
 */
package com.belrerel.store.sdk.ksyunplayer;

/**
 * 播放器回到封面(播放结束或被释放)时通知所在界面
 */
public interface PlayerCallback {
    void onPlaybackReset();
}
