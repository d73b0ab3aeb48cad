package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hearts: message 1 (onStart) floats a heart in a random colour and repeats every 600 ms while the
 * screen is started; message 2 (onStop) ends the repeats.
 */
class HeartHandler extends Handler {
    final PLVideoTextureActivity activity;

    HeartHandler(PLVideoTextureActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        removeMessages(1);
        if (msg.what == 1 && !activity.stopped) {
            activity.heartLayout.addHeart(Color.rgb(activity.random.nextInt(256), activity.random.nextInt(256), activity.random.nextInt(256)));
            sendEmptyMessageDelayed(1, 600);
        }
    }
}
