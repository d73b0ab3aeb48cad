/*
 * Shows text in the one toast the whole screen shares; every caller in these files posts it with
 * runOnUiThread.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.widget.Toast;

/**
 * Shows the text in the screen's one toast.
 */
class ShowToastRunnable implements Runnable {
    final PLVideoTextureActivity activity;
    final String content;

    ShowToastRunnable(PLVideoTextureActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void run() {
        // The first message creates the toast and later ones reuse it, so a new message replaces
        // the text on screen instead of queueing another toast.
        if (activity.toast == null) {
            activity.toast = Toast.makeText(activity, content, Toast.LENGTH_SHORT);
        } else {
            activity.toast.setText(content);
        }
        activity.toast.show();
    }
}
