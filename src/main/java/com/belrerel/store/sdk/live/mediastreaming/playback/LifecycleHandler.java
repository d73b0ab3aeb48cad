package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 (onStart) asks for the team info (spectator count and faces) and again every 30 s
 * while the screen is started; message 2 (onStop) ends the repeats.
 */
class LifecycleHandler extends Handler {
    final PLVideoTextureActivity activity;

    LifecycleHandler(PLVideoTextureActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        removeMessages(1);
        if (msg.what == 1) {
            activity.requestTeamInfo();
            sendEmptyMessageDelayed(1, 30 * 1000);
        }
    }
}
