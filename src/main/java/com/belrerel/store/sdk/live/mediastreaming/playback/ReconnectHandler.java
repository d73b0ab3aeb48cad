/*
 * Reopens the live stream when message 1 arrives on the looper the caller supplies, setting the
 * path again before starting.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * MSG_RECONNECT (1): opens the stream again, unless the screen is destroyed.
 */
class ReconnectHandler extends Handler {
    final PLVideoTextureActivity activity;

    ReconnectHandler(PLVideoTextureActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The isDestroyed check makes a message still queued after the screen is destroyed do
        // nothing.
        if (msg.what == 1 && !activity.isDestroyed()) {
            activity.videoView.setVideoPath(activity.liveUrl);
            activity.videoView.start();
        }
    }
}
